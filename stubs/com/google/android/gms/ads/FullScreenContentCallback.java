package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's full-screen ad callback (see MobileAds). */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
