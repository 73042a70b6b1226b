package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Consent SDK (not served; its server cannot be reached). Offline the user's
 * location is unknown, so isRequestLocationInEeaOrUnknown() is true. The status is kept in
 * SharedPreferences: UNKNOWN until setConsentStatus.
 */
public class ConsentInformation {
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        // Makes a new object on every call where the Consent SDK keeps one, but all instances
        // share the status through the same preferences file.
        return new ConsentInformation(context);
    }

    /** Answers on the main looper with the stored status, as after an update that found no location. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        // The publisher IDs are ignored here; the Consent SDK sends them to its server.
        final ConsentStatus status = getConsentStatus();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("consent_status", status.name()).apply();
    }
}
