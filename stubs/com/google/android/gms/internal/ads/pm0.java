package com.google.android.gms.internal.ads;

import android.util.Log;

/** Stand-in for the Mobile Ads SDK's internal logger (see MobileAds). */
public final class pm0 {
    public static void e(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    private pm0() {
    }
}
