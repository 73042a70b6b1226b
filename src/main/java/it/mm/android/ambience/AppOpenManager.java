package it.mm.android.ambience;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;


/**
 * This class manages the displaying of App Open ads when the app goes in the foreground and
 * observes the app's lifecycle.
 *
 * Questa classe gestisce la visualizzazione delle annunci App Open quando l'app va in foreground e
 * osserva il ciclo di vita dell'app.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    // Properties for App Open Ads.
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    /**
     * Static, so it is shared across instances. It is set when an ad shows, cleared when it is
     * dismissed, and checked before showing or loading another.
     */
    private static boolean isShowingAd = false;

    private final AmbienceApplication application;
    private long loadTime = 0;

    /**
     * Constructor.
     */
    public AppOpenManager(AmbienceApplication application) {

        this.application = application;
        // Activity callbacks keep currentActivity pointing at the last started or resumed
        // activity, which is where the ad is shown.
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    /**
     * Request an ad.
     */
    private void loadAd(boolean isAdPersonalized) {

        // Check for an ad already available.
        if (isAdAvailable()) {
            // Returning here keeps a still valid ad and its load time instead of replacing them.
            return;
        }

        // Defines a callback that's notified when the ad is loaded.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // onAppOpenAdFailedToLoad

                        AmbienceApplication.logEvent("my_errors_admob", "AppOpen (load) - code: " + loadAdError.getCode() + " - " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        // onAppOpenAdLoaded

                        appOpenAd = ad;
                        // The load time starts the four-hour validity window checked by
                        // isAdAvailable.
                        loadTime = (new Date()).getTime();
                    }
                };

        // Create an ad request.
        AdRequest request = buildAdRequest(isAdPersonalized);

        // Load an ad (orientation 1 = portrait).
        AppOpenAd.load(
                application,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                request,
                1,
                loadCallback);

    }

    /**
     * Create an ad request, non-personalized when requested.
     */
    private AdRequest buildAdRequest(boolean isAdPersonalized) {

        AdRequest request;
        // Non-personalized requests pass "npa" = "1" as AdMob network extras, while personalized
        // ones use a plain request.
        if (isAdPersonalized) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        return request;

    }

    /**
     * Check if ad exists and can be shown.
     */
    private boolean isAdAvailable() {

        // An ad can be used for 4 hours after it was loaded.
        return appOpenAd != null && isLoadedWithinHours(4);

    }

    /**
     * Show the ad if one isn't already shown.
     */
    private void showAdIfAvailable(boolean isAdPersonalized) {

        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {

            // Show no ad before the configured number of app accesses.
            if (MainActivity.preferences.getAccessNumber() + 1 < MainActivity.remoteConfig.getConfig().getMinAccessesForAppOpen()) {
                // Example: with a minimum of 3, no ad shows while the stored access number is 0 or
                // 1, and ads show from 2 on.
                return;
            }

            // Sets up listener for ad events.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // onAdDismissedFullScreenContent

                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // onAdFailedToShowFullScreenContent

                            AmbienceApplication.logEvent("my_errors_admob", "AppOpen (show) - code: " + adError.getCode() + " - " + adError.getMessage());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // onAdShowedFullScreenContent

                            isShowingAd = true;
                        }
                    };

            // Show the ad.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The full-screen callback is attached before showing so the show and dismiss events
            // reach it.
            appOpenAd.show(currentActivity);

        } else if (!isShowingAd) {

            // With no valid ad, this foreground only starts a load, and the ad can show at a later
            // foreground.
            loadAd(isAdPersonalized);

        }

    }

    /**
     * Check if ad was loaded less than n hours ago.
     */
    private boolean isLoadedWithinHours(long hours) {

        long dateDifference = (new Date()).getTime() - loadTime;
        // Example: 4 hours is 1000 * 60 * 60 * 4 = 14,400,000 ms, computed as long because hours
        // is long. While loadTime is still 0 the difference is the whole epoch time, so the check
        // fails.
        long maxDifference = 1000 * 60 * 60 * hours;
        // Return "true" if "appOpenAd" was loaded less than n hours ago.
        return dateDifference < maxDifference;

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

        // Do nothing.

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        // This is cleared when any activity is destroyed. After that onStart shows nothing until
        // an activity starts or resumes again.
        currentActivity = null;

    }

    @Override
    public void onActivityPaused(Activity activity) {

        // Do nothing.

    }

    @Override
    public void onActivityResumed(Activity activity) {

        currentActivity = activity;

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        // Do nothing.

    }

    @Override
    public void onActivityStarted(Activity activity) {

        currentActivity = activity;

    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Do nothing.

    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        
        // Ads appear only over MainActivity, and premium or subscribed users get none here.
        if (currentActivity != null && currentActivity instanceof MainActivity) {
            if (!MainActivity.preferences.isPremium() && !MainActivity.storeChecker.isSubscribed()) {
                showAdIfAvailable(MainActivity.preferences.isAdPersonalized());
            }
        }

    }

}
