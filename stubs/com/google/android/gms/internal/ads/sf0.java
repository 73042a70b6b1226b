package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

import adclient.AdInfo;
import adrequest.RequestType;
import ads.AdLoader;
import ads.LoadCallback;

/**
 * Stand-in for the Mobile Ads SDK's internal ad-info loader (see MobileAds): b(callback) hands the
 * callback, on the calling thread, an AdLoader for the ad id that the request names.
 */
public final class sf0 {
    private final RequestType request;

    public sf0(Context context, RequestType request, Bundle params) {
        this.request = request;
    }

    public void b(LoadCallback callback) {
        callback.onLoaded(new AdLoader(new AdInfo(request.getAdId())));
    }
}
