package com.google.android.gms.ads.initialization;

/** Stand-in for the Mobile Ads SDK's initialization status (see MobileAds). */
public class InitializationStatus {
    /**
     * Never readable here; the Mobile Ads SDK's status instead maps each adapter to its state.
     */
    private final boolean ready;

    public InitializationStatus(boolean ready) {
        this.ready = ready;
    }
}
