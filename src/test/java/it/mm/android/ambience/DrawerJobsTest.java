/*
 * Runs each drawer entry and the relaxing apps menu. The premium and donation dialogs are checked
 * both with no store, where billing setup fails, and with a test store that prices the products
 * and reports purchases. A premium purchase is expected to change the pager, the ad container and
 * the drawer menu. The link entries are checked through the intents the activity starts, and the
 * dialog entries through their texts and buttons.
 */
package it.mm.android.ambience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.navigation.NavigationView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The drawer. */
public class DrawerJobsTest extends AppTestBase {

    /**
     * Calls the navigation listener directly with a RoboMenuItem instead of opening the drawer,
     * then idles so the resulting dialog or activity start happens.
     */
    private void drawer(int id) {
        activity.onNavigationItemSelected(new RoboMenuItem(id));
        idle();
    }

    /**
     * Pops the oldest started intent that has not been read yet, so each call returns the intent
     * from the most recent drawer entry. It returns null if nothing was started.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutAStoreThePremiumAndDonationDialogsShowTheBillingError() throws Exception {
        // No store is installed, so billing setup fails: the price shows "-" and the setup error
        // is shown.
        start();
        drawer(R.id.nav_premium);
        assertEquals("-", ((TextView) dialog().findViewById(R.id.price)).getText().toString());
        assertEquals(activity.getString(R.string.label_error_billing_setup), ((TextView) dialog().findViewById(R.id.errorMessage)).getText().toString());
        // Confirming the premium dialog without a store leads to the not-available dialog.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogText().contains(activity.getString(R.string.label_upgrade_not_available)));
        press(DialogInterface.BUTTON_POSITIVE);

        drawer(R.id.nav_donation);
        // All five donation entries are listed even when billing failed, with the error visible
        // next to them.
        assertEquals(5, ((ListView) dialog().findViewById(R.id.listDonations)).getAdapter().getCount());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.errorMessage).getVisibility());
        assertFalse(MainActivity.preferences.isPremium());
    }

    @Test
    public void aReportedPurchaseUnlocksPremiumAndADonationIsThanked() throws Exception {
        // A test store with the premium product and the first donation, each priced.
        BillingClient.installStoreForTesting(Map.of("it.mm.android.ambience.premium", "2,99 €", "it.mm.android.ambience.donation.1", "1,09 €"));
        start();
        // A user without premium has 15 pages. After the purchase there are 14.
        assertEquals(15, ((ViewPager) view(R.id.viewPager)).getAdapter().getCount());
        drawer(R.id.nav_donation);
        ListView donations = dialog().findViewById(R.id.listDonations);
        // Each donation entry is its label, then " - ", then the store price.
        assertEquals(activity.getString(R.string.donation_1) + " - 1,09 €", donations.getAdapter().getItem(0));
        shadowOf(donations).performItemClick(0);
        idle();
        assertTrue(dialogText().contains(activity.getString(R.string.label_donation_thanks)));
        press(DialogInterface.BUTTON_POSITIVE);

        drawer(R.id.nav_premium);
        assertEquals("2,99 €", ((TextView) dialog().findViewById(R.id.price)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogText().contains(activity.getString(R.string.label_premium_thanks)));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(MainActivity.preferences.isPremium());
        assertTrue(MainActivity.premiumState.isPurchased());
        ViewPager pager = view(R.id.viewPager);
        // After the purchase, the page count drops, the ad container is hidden and the premium
        // drawer entry disappears.
        assertEquals(14, pager.getAdapter().getCount());
        assertEquals(View.GONE, view(R.id.adContainerView).getVisibility());
        assertFalse(((NavigationView) view(R.id.nav_view)).getMenu().findItem(R.id.nav_premium).isVisible());
        pager.setCurrentItem(6);
        idle();
        // instantiateItem returns the fragment already attached at position 6, which after the
        // purchase is a MusicFragment.
        assertTrue(pager.getAdapter().instantiateItem(pager, 6) instanceof app.pages.MusicFragment);
    }

    @Test
    public void theOtherDrawerItemsOpenTheirDialogsAndLinks() throws Exception {
        start();
        drawer(R.id.nav_rating);
        // Rating opens the market details page for the app's package.
        assertEquals("market://details?id=it.mm.android.ambience", started().getDataString());
        drawer(R.id.nav_sharing);
        Intent share = started();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing wraps a send intent in a chooser. Its text carries the app's package id.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("id=it.mm.android.ambience"));
        drawer(R.id.nav_other_apps);
        assertTrue(started().getDataString().startsWith("market://search"));
        drawer(R.id.nav_policy);
        assertTrue(started().getDataString().contains("privacy_policy"));

        drawer(R.id.nav_faq);
        String faq = dialogText();
        assertTrue(faq.contains(MainActivity.remoteConfig.getConfig().getFaqQuestion1()));
        // The FAQ dialog shows the configured first question, while the fourth question's view
        // stays hidden.
        assertEquals(View.GONE, dialog().findViewById(R.id.tvQ4).getVisibility());
        press(DialogInterface.BUTTON_POSITIVE);

        drawer(R.id.nav_contact);
        // Confirming the contact dialog shows the no-email-client toast, because no app handles
        // the email intent in the test environment.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.error_no_client_email), ShadowToast.getTextOfLatestToast());

        drawer(R.id.nav_info);
        assertTrue(dialogText().contains(activity.getString(R.string.label_attributions)));
        press(DialogInterface.BUTTON_POSITIVE);

        // The relaxing apps dialog's white noise button opens the market page of that other
        // package.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_relaxing_apps));
        idle();
        dialog().findViewById(R.id.btnWhiteNoise).performClick();
        assertEquals("market://details?id=it.mm.android.relaxnoise", started().getDataString());
    }
}
