package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK entry point (not served here; its ad servers cannot be
 * reached). Every ad load is answered later on the main looper: by default with a no-fill
 * LoadAdError (code 3), as offline; only a test's own call to serveAdsForTesting makes loads fill.
 */
public class MobileAds {

    private static boolean serveAds = false;
    private static boolean initialized = false;
    private static float appVolume = 1f;

    /** Test hook: true makes every later ad load fill, false restores the offline default. */
    public static void serveAdsForTesting(boolean serve) {
        serveAds = serve;
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        initialized = true;
        // Completes on the next main-looper turn without starting any mediation adapters, which
        // the Mobile Ads SDK initializes first.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus(initialized)));
    }

    /** Kept as given: AmbienceApplication passes the banner height here. */
    public static void setAppVolume(float volume) {
        // Only stored and never read here; the Mobile Ads SDK applies the app volume to its video
        // ads.
        appVolume = volume;
    }

    /** Answers one ad load on the main looper: onFill when ads are served, else a no-fill error. */
    public static void deliver(final Runnable onFill, final AdLoadFailure onFailure) {
        final boolean fill = serveAds;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                onFill.run();
            } else {
                onFailure.onFailure(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    /** Receives the error of a load that did not fill. */
    public interface AdLoadFailure {
        void onFailure(LoadAdError error);
    }
}
