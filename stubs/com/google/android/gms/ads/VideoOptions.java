package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's video options (see MobileAds). */
public class VideoOptions {
    /**
     * Unlike the SDK, no getStartMuted() reads this back.
     */
    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
