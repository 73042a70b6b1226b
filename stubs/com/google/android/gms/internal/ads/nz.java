package com.google.android.gms.internal.ads;

import android.content.Context;

import adclient.ClientSettings;

/**
 * Stand-in for the Mobile Ads SDK's internal flag registry (see MobileAds): c(context) registers
 * the defaults of the client settings once, and M8 is the key of the background-load setting.
 */
public final class nz {
    public static final String M8 = "gads:background_load:enabled";

    public static void c(Context context) {
        ClientSettings.getInstance().setDefault(M8, Boolean.FALSE);
    }

    private nz() {
    }
}
