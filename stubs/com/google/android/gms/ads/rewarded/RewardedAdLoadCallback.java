package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in for the Mobile Ads SDK's rewarded load callback (see MobileAds). */
public abstract class RewardedAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(RewardedAd ad) {
    }
}
