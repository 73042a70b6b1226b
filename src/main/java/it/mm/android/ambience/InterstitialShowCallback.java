package it.mm.android.ambience;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Class that is notified when the interstitial is closed.
 *
 * Classe notificata quando è chiuso l'interstitial.
 */
class InterstitialShowCallback extends FullScreenContentCallback {

    final InterstitialLoadCallback loadCallback;

    InterstitialShowCallback(InterstitialLoadCallback loadCallback) {
        // Constructor.

        super();
        this.loadCallback = loadCallback;

    }

    /**
     * Dismissal starts the next load with the same personalization flag as the load that produced
     * this ad.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        // When the ad is closed.

        // Load a new ad.
        loadCallback.mainActivity.loadInterstitialAd(loadCallback.withPersonalization);

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // When an ad is not shown.

        AmbienceApplication.logEvent("my_errors_admob", "Interstitial (show) - code: " + adError.getCode() + " - " + adError.getMessage());

    }

    /**
     * The reference is cleared as soon as the ad shows, so MainActivity keeps no reference to an
     * ad already shown. freeInterstitialCount counts shown ads.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        // When the ad is shown.

        // Clear the reference to previous interstitial.
        loadCallback.mainActivity.interstitialAd = null;
        // Count the shown interstitial.
        loadCallback.mainActivity.freeInterstitialCount++;

    }

}
