/*
 * End-to-end tests of the ad flows in MainActivity, driven through AppTestBase helpers such as
 * start, tap, press, idle and later. They cover rewarded offers that unlock a feature for a
 * configured time, the promo dialog, GDPR consent with the banner, interstitial retries and how
 * often they show, the native ad on the sponsor page, and app-open ads on return. Ad loads fail in
 * these tests until MobileAds.serveAdsForTesting(true) is called. Several tests therefore check
 * the failing path first and the serving one second. Delays come from remote config, so the waits
 * track its values.
 */
package it.mm.android.ambience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Rewarded offers, the promo, and the ads. */
public class AdJobsTest extends AppTestBase {

    /**
     * Writes the access count to default shared preferences under access_number; callers set it
     * before start so the activity reads it on launch.
     */
    private static void accesses(long count) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("access_number", count).commit();
    }

    @Test
    public void aRewardUnlocksItsFeatureForItsDurationOnlyWithAnAd() throws Exception {
        start();
        tap(R.id.btnCustomAmbiences);
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
        // With no ad served, accepting the offer ends in the reward-error message and the
        // favourites reward stays off.
        assertTrue(dialogText().contains(activity.getString(R.string.label_reward_error)));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(MainActivity.preferences.isFavoritesRewardActive());

        MobileAds.serveAdsForTesting(true);
        tap(R.id.btnCustomAmbiences);
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
        // Once ads are served, the same steps report success and turn the reward on, after which
        // custom ambiences open with their list.
        assertTrue(dialogText().contains(activity.getString(R.string.label_reward_success)));
        assertTrue(MainActivity.preferences.isFavoritesRewardActive());
        press(DialogInterface.BUTTON_POSITIVE);
        tap(R.id.btnCustomAmbiences);
        assertNotNull(dialog().findViewById(R.id.listAmbiences));
        press(DialogInterface.BUTTON_NEGATIVE);

        long hours = MainActivity.remoteConfig.getConfig().getRewardDuration();
        // Back-dating the reward by its duration plus one second ends it; with a 24-hour duration
        // that is 86,401,000 ms ago. After that, custom ambiences show no list.
        MainActivity.preferences.setFavoritesRewardTime(System.currentTimeMillis() - hours * 3600000L - 1000);
        assertFalse(MainActivity.preferences.isFavoritesRewardActive());
        tap(R.id.btnCustomAmbiences);
        assertNull(dialog().findViewById(R.id.listAmbiences));
    }

    @Test
    public void thePromoComesOnALaterStartAndDecliningBothOffersShowsIt() throws Exception {
        start();
        // The first launch is closed, and the promo is checked on the second launch once the
        // configured promo delay has passed.
        controller.pause().stop().destroy();
        start();
        later(MainActivity.remoteConfig.getConfig().getPromoDelay());
        assertTrue(dialogText().contains(activity.getString(R.string.title_promo)));
        MobileAds.serveAdsForTesting(true);
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
        // Watching the served ad from the promo turns on the global reward.
        assertTrue(MainActivity.preferences.isGlobalRewardActive());
        press(DialogInterface.BUTTON_POSITIVE);

        // Moves the global reward time far into the past before the two proposals are declined.
        MainActivity.preferences.setGlobalRewardTime(1);
        // Declining the proposal with last argument 2, then with 1, leads to the promo. Declining
        // the promo makes it unavailable.
        MainActivity.showRewardedVideoProposal(activity, "", 2);
        press(DialogInterface.BUTTON_NEGATIVE);
        MainActivity.showRewardedVideoProposal(activity, "", 1);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(dialogText().contains(activity.getString(R.string.title_promo)));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(MainActivity.preferences.isPromoAvailable());
    }

    @Test
    public void theConsentDialogRecordsYesAndNoAndLoadsTheBanner() throws Exception {
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        // Resetting consent to UNKNOWN makes the GDPR dialog come up on start.
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        MobileAds.serveAdsForTesting(true);
        start();
        assertTrue(dialogText().contains(activity.getString(R.string.label_gdpr_title)));
        // No records NON_PERSONALIZED and a false isAdPersonalized, then shows a confirmation. The
        // banner container then holds an AdView and the placeholder view is gone.
        dialog().findViewById(R.id.btnNo).performClick();
        idle();
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        assertFalse(MainActivity.preferences.isAdPersonalized());
        assertTrue(dialogText().contains(activity.getString(R.string.btn_consent_no_msg)));
        FrameLayout banner = view(R.id.adContainerView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNull(view(R.id.adPlaceholder));
        controller.pause().stop().destroy();

        // Consent is reset again so a fresh launch can test the Yes path.
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        start();
        dialog().findViewById(R.id.btnYes).performClick();
        idle();
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
        assertTrue(MainActivity.preferences.isAdPersonalized());
    }

    @Test
    public void interstitialsRetryAfterFailuresAndShowOncePerTrigger() throws Exception {
        accesses(5);
        start();
        int max = MainActivity.remoteConfig.getConfig().getMaxInterstitialFailures();
        // The load started by launch has already failed once.
        assertEquals(1, activity.interstitialFailures);
        // Each retry after the code-3 delay fails again, up to the configured maximum, so max
        // retries plus the first load give max + 1 failures.
        for (int i = 1; i <= max; i++) {
            later(MainActivity.remoteConfig.getConfig().getInterstitialRetryDelayCode3());
        }
        assertEquals(max + 1, activity.interstitialFailures);
        // One more delay adds no attempt once the maximum is reached.
        later(MainActivity.remoteConfig.getConfig().getInterstitialRetryDelayCode3());
        assertEquals(max + 1, activity.interstitialFailures);

        MobileAds.serveAdsForTesting(true);
        activity.loadInterstitialAd(true);
        idle();
        assertNotNull(activity.interstitialAd);
        ((ViewPager) view(R.id.viewPager)).setCurrentItem(2);
        tap(R.id.btnHome);
        assertEquals(1, activity.freeInterstitialCount);
        assertNotNull(activity.interstitialAd);
        ((ViewPager) view(R.id.viewPager)).setCurrentItem(2);
        tap(R.id.btnHome);
        assertEquals(1, activity.freeInterstitialCount);
    }

    @Test
    public void theSponsorPageShowsANativeAdOnlyWhenOneLoads() throws Exception {
        start();
        // With no ad served, the fallback view shows and the native view is gone; once ads are
        // served the roles swap and the headline has text.
        assertEquals(View.VISIBLE, view(R.id.nativeNotAvailable).getVisibility());
        assertEquals(View.GONE, view(R.id.nativeAdView).getVisibility());
        controller.pause().stop().destroy();

        MobileAds.serveAdsForTesting(true);
        start();
        assertEquals(View.VISIBLE, view(R.id.nativeAdView).getVisibility());
        assertEquals(View.GONE, view(R.id.nativeNotAvailable).getVisibility());
        assertTrue(((TextView) view(R.id.ad_headline)).getText().length() > 0);
    }

    @Test
    public void anAppOpenAdShowsWhenTheAppComesBackAgainAndAgain() throws Exception {
        accesses(5);
        MobileAds.serveAdsForTesting(true);
        start();
        // The field is private and static, so it is read through reflection with a null receiver.
        java.lang.reflect.Field showing = AppOpenManager.class.getDeclaredField("isShowingAd");
        showing.setAccessible(true);
        assertFalse((Boolean) showing.get(null));
        // Each return shows the loaded ad; the return after its dismissal loads the next one.
        for (int ad = 0; ad < 2; ad++) {
            controller.pause().stop();
            later(1000);
            controller.restart();
            // After a second in the background, restart shows the ad; resume and idle then dismiss
            // it.
            assertTrue((Boolean) showing.get(null));
            controller.resume();
            idle();
            assertFalse((Boolean) showing.get(null));
            controller.pause().stop();
            later(1000);
            controller.restart().resume();
            idle();
        }
    }
}
