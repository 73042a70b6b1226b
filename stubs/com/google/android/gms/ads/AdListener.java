package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's ad listener (see MobileAds). */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
