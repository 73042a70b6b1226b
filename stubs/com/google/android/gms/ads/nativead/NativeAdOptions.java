package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/** Stand-in for the Mobile Ads SDK's native ad options (see MobileAds). */
public class NativeAdOptions {
    /**
     * Unlike the SDK, no getVideoOptions() reads this back.
     */
    private final VideoOptions videoOptions;

    private NativeAdOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class Builder {
        private VideoOptions videoOptions;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(videoOptions);
        }
    }
}
