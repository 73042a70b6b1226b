package it.mm.android.ambience;

import com.google.android.gms.ads.AdRequest;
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
    final boolean withPersonalization;

    InterstitialLoadCallback(MainActivity mainActivity, boolean withPersonalization) {
        // Constructor.

        super();
        this.mainActivity = mainActivity;
        this.withPersonalization = withPersonalization;

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // When an ad was not loaded.

        // Clear the reference to previous interstitial.
        mainActivity.interstitialAd = null;

        // Counts consecutive failures, and it is reset to 0 when an ad loads.
        mainActivity.interstitialFailures++;

        AmbienceApplication.logEvent("my_errors_admob", "Interstitial (load) - code: " + loadAdError.getCode() + " - " + loadAdError.getMessage());

        // Example: with a maximum of 3, the first three failures each schedule a retry and the
        // fourth stops retrying.
        if (mainActivity.interstitialFailures <= MainActivity.remoteConfig.getConfig().getMaxInterstitialFailures()) {

            // Create the handler and the runnable.
            mainActivity.retryHandler = new Handler();
            // A new Handler replaces the previous one at each failure. It posts to the thread that
            // created it.
            mainActivity.retryRunnable = new InterstitialRetryRunnable(this);

            if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                // A no-fill error has its own retry delay.
                mainActivity.retryHandler.postDelayed(mainActivity.retryRunnable, MainActivity.remoteConfig.getConfig().getInterstitialRetryDelayCode3());
            } else {
                // Any other error: load a new ad after the default retry delay.
                mainActivity.retryHandler.postDelayed(mainActivity.retryRunnable, MainActivity.remoteConfig.getConfig().getInterstitialRetryDelay());
            }

        } else {

            // Too many failures: stop retrying.

            AmbienceApplication.logEvent("my_interstitial", "max_interstitial_failure");
            // Removes any retry still queued on the last handler.
            if (mainActivity.retryHandler != null && mainActivity.retryRunnable != null) {
                mainActivity.retryHandler.removeCallbacks(mainActivity.retryRunnable);
            }

        }

    }

    @Override
	public void onAdLoaded(InterstitialAd ad) {
        // When an ad was loaded.

        mainActivity.interstitialAd = ad;

		// The event records how many failures came before this successful load.
		AmbienceApplication.logEvent("my_interstitial", "interstitial_loaded_after_" + mainActivity.interstitialFailures);

        mainActivity.interstitialFailures = 0;

        // The show callback is attached at load time so later show and dismiss events are handled.
        mainActivity.interstitialAd.setFullScreenContentCallback(new InterstitialShowCallback(this));

    }

}
