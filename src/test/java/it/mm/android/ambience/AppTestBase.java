/*
 * Runs MainActivity under Robolectric the way AppStart does and gives tests small helpers for
 * driving it through its views and dialogs. Before each test, the static flags of MainActivity are
 * reset, ad consent is set to personalized and AppStart.host() runs. A test then calls start(),
 * which builds the activity and waits for its sounds. After each test, the activity is destroyed
 * if it is still alive, and test ads and the test store are switched off. The main looper is
 * paused, so every click is followed by idle() or later() to run the work it posted.
 */
package it.mm.android.ambience;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.AppStart;

/**
 * Starts MainActivity as AppStart does and drives it through its views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    /**
     * Null until start() runs; tearDownHost checks this to tell whether a test ever built an
     * activity.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUpHost() {
        // These fields are static, so values left by an earlier test run in the same process would
        // otherwise carry into the next one.
        MainActivity.soundsLoaded = false;
        MainActivity.serviceBound = false;
        MainActivity.playingCount = 0;
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
        AppStart.host();
    }

    @After
    public void tearDownHost() {
        // The controller is null when a test never called start(). The activity is already
        // destroyed when a test tore it down itself, as ExitJobsTest does between rounds, and the
        // lifecycle must not run twice.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Null clears any store a test installed, so the next test starts with no store and sees
        // the billing setup error.
        MobileAds.serveAdsForTesting(false);
        BillingClient.installStoreForTesting(null);
    }

    protected MainActivity start() throws InterruptedException {
        // setup() moves the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Returns only once the sounds are ready, so tests can tap sound buttons right away.
        AppStart.waitForSounds(activity);
        return activity;
    }

    /**
     * Runs every task already due on the paused main looper without moving its clock.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward by millis and runs the tasks that fall due. For example,
     * later(500) runs a step posted 500 ms ahead.
     */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected void tap(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Returns null when the latest dialog is not an AlertDialog or has been dismissed, so press()
     * throws NullPointerException when no dialog is showing.
     */
    protected static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    protected static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Every text shown in a view tree, joined by new lines. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    protected static String dialogText() {
        AlertDialog dialog = dialog();
        // With no dialog this gives an empty string, so contains() checks fail as assertions
        // instead of throwing.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }
}
