package it.mm.android.ambience;

// Try to load a new Interstitial Ad with a new request.
class InterstitialRetryRunnable implements Runnable {

    final InterstitialLoadCallback loadCallback;

    InterstitialRetryRunnable(InterstitialLoadCallback loadCallback) {
        // Constructor.

        this.loadCallback = loadCallback;

    }

    /**
     * Retries with the same personalization flag as the load that failed.
     */
    @Override
    public void run() {
        // Called after the retry delay.

        loadCallback.mainActivity.loadInterstitialAd(loadCallback.withPersonalization);

    }

}
