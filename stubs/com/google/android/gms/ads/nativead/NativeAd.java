package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Mobile Ads SDK's native ad (see MobileAds). A served ad has a headline naming
 * its ad unit and a call to action; it has no other assets.
 */
public class NativeAd {
    private final String headline;
    private boolean destroyed;

    /**
     * Public here; in the Mobile Ads SDK NativeAd is abstract and ads come only from the loader.
     */
    public NativeAd(String adUnitId) {
        headline = "Ad " + adUnitId;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return destroyed ? null : "Open";
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public MediaContent getMediaContent() {
        return new MediaContent();
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public static class MediaContent {
        public boolean hasVideoContent() {
            return false;
        }
    }
}
