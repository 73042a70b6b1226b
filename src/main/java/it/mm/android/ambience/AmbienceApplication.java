/*
 * Sets up process-wide services once when the app starts: ads for users who are neither premium
 * nor subscribed, a font interceptor chosen by the device language, a notification channel, and
 * the Firebase Analytics instance. The static logEvent lets other classes report events through
 * that shared instance, and it drops every event until onCreate has stored the instance in its
 * last step.
 */
package it.mm.android.ambience;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;


import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import device.StoreChecker;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Locale;


/**
 * Questa classe permette di utilizzare dei metodi "statici" dalle altre classi.
 *
 * It allows static methods to be used by other classes.
 */
public class AmbienceApplication extends MultiDexApplication {

    private static FirebaseAnalytics analytics;

    /**
     * Create a default Notification Channel.
     */
    private void createDefaultNotificationChannel() {

        // Create channel to show notifications.
        String channelId  = "default";
        String channelName = getString(R.string.channel_name);
        int importance = NotificationManager.IMPORTANCE_LOW;

        // Notification channels exist only from Android 8.0 (API 26); on older versions the method
        // does nothing, and the name and importance computed above go unused.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                // Creating a channel whose id already exists keeps the user's settings for that
                // channel, so this can run on every start.
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private float getBannerHeight() {

        // The result is passed to MobileAds.setAppVolume in onCreate.
        return g9.b_2.a(50);

    }

    /**
     * Log an event and send it to Firebase Analytics.
     */
    public static void logEvent(String eventName, String contentType) {

        // Analytics is not initialized yet.
        if (analytics == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Content types of 100 or more characters are cut to their first 99: a 150-character
        // string is logged as characters 0 to 98, while a 99-character one passes unchanged. A
        // null contentType throws here.
        if (contentType.length() < 100) {
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        } else {
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType.substring(0, 99));
        }
        analytics.logEvent(eventName, bundle);

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {

        super.onCreate();

        // Check if the user is premium or subscriber.
        boolean isPremium = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("is_premium", false);
        boolean isSubscriber = new StoreChecker(getApplicationContext()).isSubscribed();
        // Ads are set up only when neither flag is set; isPremium comes from the same
        // default-preferences key "is_premium" that SettingsStore.setPremium writes.
        if (!isPremium && !isSubscriber) {

            // Initialize AdMob SDK.
            MobileAds.initialize(getApplicationContext(), initializationStatus -> {
                // Do nothing.
            });

            MobileAds.setAppVolume(getBannerHeight());

            // Manage App Open ads.
            new AppOpenManager(this);

        }

        // The default locale's language code is compared with "pl": Polish devices get Arcon.otf
        // as the default font and all others get Avalon.ttf, and both configs read per-view
        // overrides from the fontPath attribute.
        if (Locale.getDefault().getLanguage().equals(new Locale("pl").getLanguage())) {
            ViewPump.init(
                    ViewPump.builder()
                            .addInterceptor(new CalligraphyInterceptor(
                                    new CalligraphyConfig.Builder()
                                            .setDefaultFontPath("fonts/Arcon.otf")
                                            .setFontAttrId(R.attr.fontPath)
                                            .build()))
                            .build());
        } else {
            ViewPump.init(
                    ViewPump.builder()
                            .addInterceptor(new CalligraphyInterceptor(
                                    new CalligraphyConfig.Builder()
                                            .setDefaultFontPath("fonts/Avalon.ttf")
                                            .setFontAttrId(R.attr.fontPath)
                                            .build()))
                            .build());
        }

        // Create channel to show notifications.
        createDefaultNotificationChannel();

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());

    }

}
