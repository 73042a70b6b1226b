package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the Mobile Ads SDK's internal executors (see MobileAds): b runs loads in the background. */
public final class em0 {
    public static final ExecutorService b = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ads-background");
        thread.setDaemon(true);
        return thread;
    });

    private em0() {
    }
}
