/*
 * Covers three ways the app closes. Pressing back shows a rating dialog, and each answer both
 * finishes the activity and decides whether the dialog comes back. A rooted device gets an alert
 * before any sounds are loaded. When storage is too low for the sounds, the user is sent to the
 * storage screen and the app retries once a result comes back. The low-storage and rooted cases
 * are set up through Robolectric's StatFs and Build shadows plus stored preferences.
 */
package it.mm.android.ambience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import ambience.sounds.SoundCatalog;

/** Leaving with the rating dialog, and the rooted and low-storage dialogs. */
public class ExitJobsTest extends AppTestBase {

    @Test
    public void backAsksForARatingAndEachAnswerCloses() throws Exception {
        // Paired by index: negative keeps the rating dialog enabled, while neutral and positive
        // turn it off.
        int[] answers = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
        boolean[] askAgain = {true, false, false};
        for (int i = 0; i < answers.length; i++) {
            // Re-enables the dialog each round so every answer is tried from the same starting
            // state. commit() writes synchronously, before start() reads it.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_alert_rating_enabled", true).commit();
            start();
            activity.onBackPressed();
            idle();
            assertTrue(dialogText().contains(activity.getString(R.string.label_rating_message)));
            press(answers[i]);
            assertTrue(activity.isFinishing());
            assertEquals(askAgain[i], MainActivity.preferences.isRatingDialogEnabled());
            // Destroys this round's activity so the next start() builds a fresh one. tearDownHost
            // then skips it because it is already destroyed.
            controller.pause().stop().destroy();
        }
        // Only the last round, the positive answer, left an intent on this activity: the market
        // page.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=it.mm.android.ambience", rate.getDataString());

        // The positive answer turned the dialog off, so back now finishes without asking.
        start();
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRootedDeviceIsToldAndTheAppCloses() throws Exception {
        // A test-keys build tag plus the stored root_locked flag bring up the root alert before
        // any sounds are extracted.
        ShadowBuild.setTags("test-keys");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("root_locked", true).commit();
        start();
        assertTrue(dialogText().contains(activity.getString(R.string.alert_device_root)));
        // The database may not exist at all here, so either null or an empty table counts as
        // nothing loaded.
        assertTrue(activity.database == null || activity.database.getDecNames().isEmpty());
        assertFalse(MainActivity.soundsLoaded);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lowStorageOffersTheStorageScreenThenExtracts() throws Exception {
        // Registers the files directory with 100 blocks, of which 0 are free and 0 available, so
        // there is no room to extract the sounds.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100, 0, 0);
        start();
        assertFalse(MainActivity.soundsLoaded);
        assertTrue(dialogText().contains(activity.getString(R.string.alert_free_space_needed)));
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the low-space alert launches the system storage screen for a result.
        Intent storage = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StorageManager.ACTION_MANAGE_STORAGE, storage.getAction());

        // Coming back with RESULT_OK while space is still zero shows the second message, and
        // confirming it closes the app.
        shadowOf(activity).receiveResult(storage, Activity.RESULT_OK, null);
        idle();
        assertTrue(dialogText().contains(activity.getString(R.string.alert_free_space_msg2)));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // The zero-space stats are registered again so the fresh activity hits the same alert.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100, 0, 0);
        start();
        press(DialogInterface.BUTTON_POSITIVE);
        storage = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Space is raised to 1 << 20 blocks before the result arrives, so this time the result
        // lets extraction run. Every catalog sound then appears in the database.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 20, 1 << 20, 1 << 20);
        shadowOf(activity).receiveResult(storage, Activity.RESULT_OK, null);
        start.AppStart.waitForSounds(activity);
        assertTrue(MainActivity.soundsLoaded);
        assertEquals(SoundCatalog.getAllSounds().size(), activity.database.getDecNames().size());
    }
}
