/*
 * Wraps the app's default SharedPreferences as typed getters and setters, each tied to one string
 * key and a default used when the key is absent. One Editor is made in the constructor and reused;
 * every setter puts its value and calls apply, so the write is queued to disk asynchronously while
 * reads through prefs see it at once. The reward and promo checks compare stored millisecond
 * timestamps with the current time, using hour-based durations taken from the remote config held
 * by MainActivity.
 */
package it.mm.android.ambience;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * This class is used to store/load the basic values used by the App.
 *
 * Questa classe è utilizzata per salvare/caricare i valori base utilizzati dall'App.
 */
public class SettingsStore {

    private final SharedPreferences prefs;
    /**
     * Shared by all setters; because each setter calls apply right after its put, no change is
     * left pending between calls.
     */
    private final SharedPreferences.Editor editor;

    /**
     * Constructor.
     */
    public SettingsStore(Context context) {

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

    }

    /**
     * Check if the reward is currently "active" (without updating the stored timestamp).
     */
    private boolean isRewardActive(long timestamp, boolean isForPromo) {

        // A zero timestamp is the default when no reward was ever granted, so it means inactive.
        if (timestamp == 0L) {
            return false;
        }

        long reward;
        if (isForPromo) {
            // Durations are stored in hours and converted to milliseconds: a stored 24 gives 24 ×
            // 3,600,000 = 86,400,000 ms. An unset duration yields 0, leaving the reward active
            // only up to the exact grant instant.
            reward = prefs.getLong("reward_duration_promo", 0L) * 60 * 60 * 1000;
        } else {
            reward = prefs.getLong("reward_duration", 0L) * 60 * 60 * 1000;
        }

        // The end is inclusive: with timestamp T and 24 hours, the reward counts as active while
        // now ≤ T + 86,400,000.
        return System.currentTimeMillis() <= timestamp + reward;

    }

    /**
     * Defines the default "fade-out" value.
     */
    protected void setFadeOut(int defFadeOut) {

        editor.putInt("defFadeOut", defFadeOut);
        editor.apply();

    }

    /**
     * Defines the default state of the "random" button.
     */
    protected void setPlaylistRandom(boolean random) {

        editor.putBoolean("playlistRandom", random);
        editor.apply();

    }

    /**
     * Defines the playlist time position.
     */
    protected void setPlaylistTimeIndex(int pos) {

        editor.putInt("playlistTimePos", pos);
        editor.apply();

    }

    /**
     * Defines the position of the timer interface.
     */
    protected void setTimerInterface(int posTimerInterface) {

        editor.putInt("posTimerInterface", posTimerInterface);
        editor.apply();

    }

    /**
     * Defines the default Timer minutes.
     */
    protected void setTimerMinutes(int timerMinutes) {

        // Stored as a total minute count; getTimerHoursMinutes splits it into hours and minutes.
        editor.putInt("timer_minutes", timerMinutes);
        editor.apply();

    }

    /**
     * Defines to show (or not) the device volume.
     */
    protected void setVolumeBarVisible(boolean showVolumeDevice) {

        editor.putBoolean("showVolumeDevice", showVolumeDevice);
        editor.apply();

    }

    /**
     * Read by getAccessNumber, which returns 0 when the key is unset.
     */
    protected void setAccessNumber(long accessNumber) {

        editor.putLong("access_number", accessNumber);
        editor.apply();

    }

    protected void setAdPersonalized(boolean isAdPersonalized) {

        // Set this value "true" when the user allows to display personalized ads.
        editor.putBoolean("is_ad_personalized", isAdPersonalized);
        editor.apply();

    }

    protected void setRatingDialogEnabled(boolean isEnabled) {

        editor.putBoolean("is_alert_rating_enabled", isEnabled);
        editor.apply();

    }

    protected void setDurationTimer(boolean isDurationTimer) {

        editor.putBoolean("is_duration_timer", isDurationTimer);
        editor.apply();

    }

    /**
     * Stored under "is_european_user", which isInEea reads with a default of false.
     */
    protected void setInEea(boolean isEuropeanUser) {

        editor.putBoolean("is_european_user", isEuropeanUser);
        editor.apply();

    }

    /**
     * Writes "is_msg_delete_custom_shown", the key isDeleteMessageDismissed reads back.
     */
    public void setDeleteMessageDismissed(boolean isMsgDeleteCustomShown) {

        editor.putBoolean("is_msg_delete_custom_shown", isMsgDeleteCustomShown);
        editor.apply();

    }

    protected void setPowerSavingMessageClosed(boolean isMsgPowerSavingShown) {

        editor.putBoolean("is_msg_power_saving_shown", isMsgPowerSavingShown);
        editor.apply();

    }

    protected void setNightMode(boolean isNightMode) {

        editor.putBoolean("is_night_mode", isNightMode);
        editor.apply();

    }

    protected void setPowerSavingEnabled(boolean isPowerSavingEnabled) {

        editor.putBoolean("is_power_saving_enabled", isPowerSavingEnabled);
        editor.apply();

    }

    /**
     * Writes the same "is_premium" key that AmbienceApplication.onCreate reads to decide whether
     * to set up ads.
     */
    public void setPremium(boolean isPremium) {

        editor.putBoolean("is_premium", isPremium);
        editor.apply();

    }

    /**
     * Stores the time the promo was dismissed; isPromoAvailable measures its interval from this
     * value, and 0 means never dismissed.
     */
    protected void setPromoDismissedTime(long promoShown) {

        editor.putLong("promo_shown", promoShown);
        editor.apply();

    }

    /**
     * The reward duration from remote config is saved together with the timestamp, so a later
     * remote config change does not alter a reward already granted. The sounds reward writes the
     * same "reward_duration" key, so granting either reward resets the duration both use.
     */
    public void setFavoritesRewardTime(long rewardTimestamp) {

        editor.putLong("timestamp_reward_favorites", rewardTimestamp);
        editor.putLong("reward_duration", MainActivity.remoteConfig.getConfig().getRewardDuration());
        editor.apply();

    }

    /**
     * Uses its own "reward_duration_promo" key, so its duration is separate from the one shared by
     * the favorites and sounds rewards.
     */
    protected void setGlobalRewardTime(long rewardTimestamp) {

        editor.putLong("timestamp_reward_global", rewardTimestamp);
        editor.putLong("reward_duration_promo", MainActivity.remoteConfig.getConfig().getRewardDurationPromo());
        editor.apply();

    }

    public void setSoundsRewardTime(long rewardTimestamp) {

        editor.putLong("timestamp_reward_sounds", rewardTimestamp);
        editor.putLong("reward_duration", MainActivity.remoteConfig.getConfig().getRewardDuration());
        editor.apply();

    }

    /**
     * Writes "root_locked", the key isRootCheckEnabled reads.
     */
    public void setRootLocked(boolean isLocked) {

        editor.putBoolean("root_locked", isLocked);
        editor.apply();

    }

    public void setSubscriber(boolean isSubscriber) {

        editor.putBoolean("is_subscriber", isSubscriber);
        editor.apply();

    }

    protected long getAccessNumber() {

        return prefs.getLong("access_number", 0L);
    }

    public boolean isAdPersonalized() {

        // Defaults to true, so personalized ads are requested until false is stored.
        return prefs.getBoolean("is_ad_personalized", true);

    }

    protected boolean isRatingDialogEnabled() {

        return prefs.getBoolean("is_alert_rating_enabled", true);

    }

    protected boolean isDurationTimer() {

        return prefs.getBoolean("is_duration_timer", true);

    }

    public boolean isInEea() {

        return prefs.getBoolean("is_european_user", false);

    }

    public boolean isDeleteMessageDismissed() {

        return prefs.getBoolean("is_msg_delete_custom_shown", false);

    }

    public boolean isPowerSavingDismissed() {

        return prefs.getBoolean("is_msg_power_saving_shown", false);

    }

    public boolean isNightMode() {

        return prefs.getBoolean("is_night_mode", false);

    }

    protected boolean isPlaylistRandom() {

        return prefs.getBoolean("playlistRandom", true);

    }

    public boolean isPowerSavingEnabled() {

        return prefs.getBoolean("is_power_saving_enabled", false);

    }

    public boolean isPremium() {

        return prefs.getBoolean("is_premium", false);

    }

    protected boolean isPromoAvailable() {

        long promoShown = prefs.getLong("promo_shown", 0L);
        // No stored dismissal means the promo was never dismissed, so it is available.
        if(promoShown == 0L) {
            return true;
        }
        // Unlike the rewards, the interval is read from remote config on each call, in hours: with
        // 72 it is 259,200,000 ms, and the promo returns once more than that has passed since
        // dismissal.
        long premiumDuration = MainActivity.remoteConfig.getConfig().getPromoInterval();
        long premium = premiumDuration * 60 * 60 * 1000;
        return System.currentTimeMillis() > promoShown + premium;

    }

    public boolean isFavoritesRewardActive() {

        long timestamp = prefs.getLong("timestamp_reward_favorites", 0L);

        return isRewardActive(timestamp, false);

    }

    public boolean isGlobalRewardActive() {

        long timestamp = prefs.getLong("timestamp_reward_global", 0L);

        return isRewardActive(timestamp, true);

    }

    public boolean isSoundsRewardActive() {

        long timestamp = prefs.getLong("timestamp_reward_sounds", 0L);

        return isRewardActive(timestamp, false);

    }

    protected boolean isRootCheckEnabled() {

        return prefs.getBoolean("root_locked", false);

    }

    public boolean isSubscriber() {

        return prefs.getBoolean("is_subscriber", false);

    }

    protected boolean isVolumeBarVisible() {

        return prefs.getBoolean("showVolumeDevice", true);

    }

    public int getDefVolumeSounds() {

        // Default volume is 50 when unset; the value is written by setDefVolumeSounds.
        return prefs.getInt("defVolumeSounds", 50);

    }

    protected int getFadeOut() {

        return prefs.getInt("defFadeOut", 20000);

    }

    protected int getPlaylistTimeIndex() {

        return prefs.getInt("playlistTimePos", 2);

    }

    public int getTimerInterface() {

        return prefs.getInt("posTimerInterface", 0);

    }

    protected int[] getTimerHoursMinutes() {

        int[] hoursAndMinutes = new int[2];

        int minutes = prefs.getInt("timer_minutes", 0);
        // Splits the stored total: 135 minutes gives {2, 15}, and the unset default 0 gives {0,
        // 0}.
        hoursAndMinutes[0] = minutes / 60;
        hoursAndMinutes[1] = minutes % 60;

        return hoursAndMinutes;

    }

    protected int getTimerMinutes() {

        return prefs.getInt("timer_minutes", 0);

    }

    /**
     * Defines the default Sounds volume.
     */
    protected void setDefVolumeSounds(int defVolumeSounds) {

        editor.putInt("defVolumeSounds", defVolumeSounds);
        editor.apply();

    }

}
