package it.mm.android.ambience;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.os.Handler;


/**
 * Class that is notified when the interstitial is loaded.
 *
 * Classe notificata quando è caricato l'interstitial.
 */
class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    final MainActivity mainActivity;
    final boolean showAd;

    InterstitialLoadCallback(MainActivity mainActivity, boolean showAd) {
        // Constructor.

        super();
        this.mainActivity = mainActivity;
        this.showAd = showAd;

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // When an ad was not loaded.

        // Clear the reference to previous interstitial.
        mainActivity.interstitialAd = null;

        // Counts consecutive failures, and it is reset to 0 when an ad loads.
        mainActivity.pendingAdCount++;

        AmbienceApplication.logEvent("my_errors_admob", "Interstitial (load) - code: " + loadAdError.getCode() + " - " + loadAdError.getMessage());

        // Example: with a maximum of 3, the first three failures each schedule a retry and the
        // fourth stops retrying.
        if (mainActivity.pendingAdCount <= MainActivity.remoteConfig.getConfig().getMaxInterstitialFailures()) {

            // Create the handler and the runnable.
            mainActivity.dismissHandler = new Handler();
            // A new Handler replaces the previous one at each failure. It posts to the thread that
            // created it.
            mainActivity.dismissRunnable = new InterstitialRetryRunnable(this);

            if (loadAdError.getCode() == 3) {
                // Error code 3 has its own retry delay.
                mainActivity.dismissHandler.postDelayed(mainActivity.dismissRunnable, MainActivity.remoteConfig.getConfig().getInterstitialRetryDelayCode3());
            } else {
                // Any other error: load a new ad after the default retry delay.
                mainActivity.dismissHandler.postDelayed(mainActivity.dismissRunnable, MainActivity.remoteConfig.getConfig().getInterstitialRetryDelay());
            }

        } else {

            // Too many failures: stop retrying.

            AmbienceApplication.logEvent("my_interstitial", "max_interstitial_failure");
            // Removes any retry still queued on the last handler.
            if (mainActivity.dismissHandler != null && mainActivity.dismissRunnable != null) {
                mainActivity.dismissHandler.removeCallbacks(mainActivity.dismissRunnable);
            }

        }

    }

    @Override
	public void onAdLoaded(InterstitialAd ad) {
        // When an ad was loaded.

        mainActivity.interstitialAd = ad;

		// The event records how many failures came before this successful load.
		AmbienceApplication.logEvent("my_interstitial", "interstitial_loaded_after_" + mainActivity.pendingAdCount);

        mainActivity.pendingAdCount = 0;

        // The show callback is attached at load time so later show and dismiss events are handled.
        mainActivity.interstitialAd.setFullScreenContentCallback(new InterstitialShowCallback(this));

    }

}
