package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Stand-in for the Mobile Ads SDK's rewarded ad (see MobileAds): a shown ad grants its reward. */
public class RewardedAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        MobileAds.deliver(() -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        // Rewards at once, before dismissal, where the Mobile Ads SDK waits until the user has
        // earned it.
        present(() -> listener.onUserEarnedReward(new RewardItem("reward", 1)));
    }
}
