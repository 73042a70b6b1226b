package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Mobile Ads SDK's banner view (see MobileAds). */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        MobileAds.deliver(() -> {
            if (!destroyed && adListener != null) adListener.onAdLoaded();
        }, error -> {
            if (!destroyed && adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    public void pause() {
        // Only recorded and never read here; in the Mobile Ads SDK pausing also halts the banner's
        // extra processing such as refreshes.
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
