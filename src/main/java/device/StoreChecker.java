/*
 * Reads the installer package and the premium and subscriber flags straight from the default
 * shared preferences, without going through the billing client.
 */
package device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * Which store installed the app, and what the billing client has reported as bought: the premium
 * and subscriber flags that SettingsStore keeps.
 */
public class StoreChecker {

    private final Context context;

    public StoreChecker(Context context) {
        // The application context is kept, so an activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    /**
     * API 30 and later use getInstallSourceInfo, and older versions use getInstallerPackageName.
     */
    public boolean isAmazon() {
        String installer = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(context.getPackageName());
            }
        } catch (Exception ignored) {
        }
        return "com.amazon.venezia".equals(installer);
    }

    public boolean isPurchased() {
        // An unset key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_premium", false);
    }

    public boolean isSubscribed() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_subscriber", false);
    }
}
