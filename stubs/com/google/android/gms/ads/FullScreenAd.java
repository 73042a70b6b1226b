package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared part of the stand-in full-screen ads (see MobileAds): showing fires the showed callback
 * and, once the user is back, the dismissed one; a second show fails with code 1.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Runnable whileShowing) {
        final FullScreenContentCallback current = callback;
        if (shown) {
            if (current != null) {
                current.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            }
            return;
        }
        shown = true;
        if (current != null) {
            current.onAdShowedFullScreenContent();
        }
        if (whileShowing != null) {
            whileShowing.run();
        }
        // Dismissal is posted at once with no screen shown, where the Mobile Ads SDK waits for the
        // user to close the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current != null) {
                current.onAdDismissedFullScreenContent();
            }
        });
    }
}
