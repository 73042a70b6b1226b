/*
 * Passes each tag and message unchanged to Log.w, so every call makes one warning-level entry.
 */
package logging;

import android.util.Log;

/**
 * Writes billing messages to the system log as warnings.
 */
public final class BillingLogger {

    public static void log(String tag, String message) {
        Log.w(tag, message);
    }
}
