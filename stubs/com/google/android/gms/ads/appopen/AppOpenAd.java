package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/** Stand-in for the Mobile Ads SDK's app open ad (see MobileAds). */
public class AppOpenAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, final AppOpenAdLoadCallback callback) {
        // Every argument but the callback is ignored, unlike the Mobile Ads SDK, which loads for
        // the given ad unit and request.
        MobileAds.deliver(() -> callback.onAdLoaded(new AppOpenAd()), callback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        present(null);
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdFailedToLoad(LoadAdError error) {
        }

        public void onAdLoaded(AppOpenAd ad) {
        }
    }
}
