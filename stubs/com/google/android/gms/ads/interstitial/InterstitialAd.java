package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;

/** Stand-in for the Mobile Ads SDK's interstitial ad (see MobileAds). */
public class InterstitialAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        MobileAds.deliver(() -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        // Shows no screen; only the callbacks mark the ad as shown and then dismissed.
        present(null);
    }
}
