/*
 * Writes stored state into the app's default shared preferences before a test starts the activity.
 */
package it.mm.android.ambience;

import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

/** Stored state a test starts from, written where the app keeps it. */
final class MainActivitySetup {

    /** A user whose premium purchase the billing client reported earlier. */
    static void premium() {
        // commit() writes synchronously, so the flag is stored before start() reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_premium", true).commit();
    }
}
