/*
 * Reacts on the main screen when a sound is started or stopped. It checks the play limit and audio
 * focus, switches each sound's icon, label and seek bar, and passes the change to the shared
 * MainActivity.soundsService. It keeps the running-sounds count and bottom controls in step with
 * the service. A start goes through checkSoundLimits and then checkFocusAllowed, and the service
 * gets the sound only when both return true; a stop goes through onServiceSoundReceived, which
 * resets the whole playback area once nothing is playing. Shared state lives in static fields of
 * MainActivity, and each public entry point catches any exception, shows an error toast and logs
 * the message instead of rethrowing.
 */
package ambience.sounds;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.playback.TrackHolder;

import it.mm.android.ambience.AmbienceApplication;
import it.mm.android.ambience.MainActivity;
import it.mm.android.ambience.R;

public class MainActivityUiController {

    private final MainActivity activity;
    private final TextView powerSavingMessage;
    private final LinearLayout titleLayout;
    private final ImageView runningSoundsButton;
    private final ListView runningSoundsList;
    private final TextView soundCount;
    private final LinearLayout buttonsLayout;
    private final ImageView pausePlayButton;
    private final TextView titleText;

    /**
     * @param activity the activity
     */
    public MainActivityUiController(MainActivity activity) {
        this.activity = activity;
        // Views are looked up once here, so the activity's layout must already be set when this
        // controller is built; an id that is not found leaves its field null.
        this.powerSavingMessage = activity.findViewById(R.id.tvMsgPowerSaving);
        this.titleLayout = activity.findViewById(R.id.layoutTitleAmbience);
        this.runningSoundsButton = activity.findViewById(R.id.btnRunningSounds);
        this.runningSoundsList = activity.findViewById(R.id.listRunningSounds);
        this.soundCount = activity.findViewById(R.id.countSounds);
        this.buttonsLayout = activity.findViewById(R.id.buttons);
        this.pausePlayButton = activity.findViewById(R.id.btnPausePlay);
        this.titleText = activity.findViewById(R.id.titleAmbience);
    }

    /**
     * Ensures that the audio focus allows to add/change a sound.
     */
    private boolean checkFocusAllowed() {
        // The lost-focus state is read before any new request, so a request granted below cannot
        // turn an earlier loss into a pass.
        boolean focusLost = activity.isAudioFocusLost();
        // Focus is requested only when no sound is active; with at least one active sound the
        // ternary yields true and the result rests on focusLost alone, so two active sounds and
        // focusLost false return true without a request.
        if ((MainActivity.soundsService.getActiveSounds()
                .size() == 0 ? activity.requestAudioFocus() : true) && !focusLost) {
            return true;
        }
        // Reached when the request fails or focus was already lost.
        Toast.makeText(activity, R.string.error_focus, Toast.LENGTH_SHORT)
                .show();
        return false;
    }


    /**
     * Ensures that maximum playing sounds limit for the user isn't exceeded.
     */
    private boolean checkSoundLimits() {
        // free limit reached
        if (MainActivity.premiumState != null && !MainActivity.premiumState.isSubscribed()
                && !MainActivity.storeChecker.isPurchased()
                && !MainActivity.preferences.isSoundsRewardActive()
                && !MainActivity.preferences.isGlobalRewardActive()
                && MainActivity.soundsService.getPlayingSounds()
                .size() >= MainActivity.remoteConfig
                .getConfig()
                .getFreeSoundLimit()) {

            // The free tier applies only when premiumState is non-null and none of the
            // subscription, purchase or reward flags is set; with a remote free limit of 3 and 3
            // sounds playing, 3 >= 3 refuses a fourth sound.
            AmbienceApplication.logEvent("my_events", "max_sounds_base");

            MainActivity.showRewardedVideoProposal(activity, activity.getText(R.string.label_sounds_limit)
                    .toString(), 1);

            // Returning false after the rewarded-video offer means the caller starts nothing.
            return false;
        }

        // premium limit reached
        if ((MainActivity.premiumState != null && MainActivity.premiumState.isSubscribed()
                || MainActivity.storeChecker.isPurchased()
                || MainActivity.preferences.isSoundsRewardActive()
                || MainActivity.preferences.isGlobalRewardActive())
                && MainActivity.soundsService.getPlayingSounds()
                .size() >= 10) {

            // Any one of the four flags (subscription, premium, or an active sounds or promo reward)
            // applies the fixed cap of 10.
            AmbienceApplication.logEvent("my_events", "max_sounds_premium");

            // The dialog theme follows the night-mode preference, and its only button just cancels
            // the dialog.
            new AlertDialog.Builder(activity, MainActivity.preferences.isNightMode() ? R.style.CustomAlertDialogNightMode : R.style.CustomAlertDialog).setMessage(R.string.label_sounds_limit_premium)
                    .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id)  {
                            dialog.cancel();
                        }

                    }).show();

            // With 10 sounds playing, an eleventh start by a premium user is refused here.
            return false;
        }
        // Also reached when premiumState is null and no purchase or reward flag is set, in which
        // case neither cap is checked.
        return true;
    }

    /**
     * Hides the sound volume controls of a deselected sound.
     */
    private void hideVolumeControls(ImageView btn, TextView label, SeekBar seekbar) {
        // The icon takes the off colour and shape, the reverse of showVolumeControls.
        btn.setColorFilter(ContextCompat.getColor(activity, R.color.btnOff));
        btn.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_buttons_off));

        // The label becomes GONE and frees its space, while the seek bar is only INVISIBLE and
        // keeps its slot in the layout.
        label.setVisibility(View.GONE);
        seekbar.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the sound volume controls of a selected sound.
     */
    private void showVolumeControls(ImageView btn, TextView label, SeekBar seekbar, int defaultProgress, int color) {
        // Night mode replaces the caller's colour with a fixed dark tint.
        if (MainActivity.preferences.isNightMode())
            btn.setColorFilter(ContextCompat.getColor(activity, R.color.nightModeDark));
        else btn.setColorFilter(ContextCompat.getColor(activity, color));

        btn.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_buttons_on));
        label.setVisibility(View.VISIBLE);
        // The progress is set before the bar is shown, so it never appears with an old value.
        seekbar.setProgress(defaultProgress);
        seekbar.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the initial UI state when no sound is playing.
     */
    private void resetPlaybackUi() {
        titleLayout.setVisibility(View.GONE);
        runningSoundsButton.setImageResource(R.drawable.ic_material_visibility);
        runningSoundsList.setVisibility(View.INVISIBLE);
        soundCount.setVisibility(View.INVISIBLE);
        buttonsLayout.setVisibility(View.INVISIBLE);
        // Besides hiding views, this clears the service's playing flag and restores the pause icon
        // on the pause/play button.
        MainActivity.soundsService.setPlaying(false);
        pausePlayButton.setImageResource(R.drawable.ic_material_pause);
        titleText.setText("");
    }

    /**
     * Refreshes the sounds count.
     */
    private void updateSoundCount(int size) {
        // Any count shown here also reveals the buttons row and the counter, undoing
        // resetPlaybackUi.
        soundCount.setText(String.valueOf(size));
        buttonsLayout.setVisibility(View.VISIBLE);
        soundCount.setVisibility(View.VISIBLE);
    }

    /**
     * Turns off a sound and refreshes the playing sounds count.
     */
    public void onServiceSoundReceived(TrackHolder holder) {
        // Any exception in the steps below ends in the error_no_service toast and a log entry, so
        // callers never see it.
        try {
            if (MainActivity.serviceBound) {

                // need to hide view
                if (holder.getIcon() != null && holder.getLabel() != null && holder.getSeekBar() != null) {
                    // Only a holder carrying icon, label and seek bar stays in the service,
                    // updated as unselected; a holder missing any of them is removed instead.
                    hideVolumeControls(holder.getIcon(), holder.getLabel(), holder.getSeekBar());

                    holder.setSelected(false);
                    MainActivity.soundsService.updateSound(holder);

                } else MainActivity.soundsService.removeSound(holder);

                // The service receives the holder's position in both branches.
                MainActivity.soundsService.setPosition(holder.getPosition());

                // The focus message is hidden only once the last active sound is gone.
                if (MainActivity.soundsService.getActiveSounds()
                        .size() == 0) activity.hideAudioFocusMessage();

                // The UI follows the playing set, not the active set checked just above; zero
                // playing sounds resets the whole area.
                int size = MainActivity.soundsService.getPlayingSounds()
                        .size();

                if (size == 0) {
                    resetPlaybackUi();
                } else updateSoundCount(size);

            } else Toast.makeText(activity, R.string.error_no_sounds, Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            Toast.makeText(activity, R.string.error_no_service, Toast.LENGTH_SHORT)
                    .show();
            AmbienceApplication.logEvent("my_errors", "turnOff => " + e.getMessage());
        }
    }

    /**
     * On TurnOn custom sound
     */
    public TrackHolder startCustomSound(int position, int progress, String label) {
        // Returns null when the service is unbound, a check fails or the constructor throws;
        // because holder is assigned before the service calls, an exception in a later step still
        // returns the built holder.
        TrackHolder holder = null;
        try {
            if (MainActivity.serviceBound) {

                // Limits are checked first and && short-circuits, so focus is never requested for
                // a sound the limit refuses.
                if (checkSoundLimits() && checkFocusAllowed()) {

                    holder = new TrackHolder(position, progress, label);

                    // Custom sounds are registered with a true flag and system sounds with false.
                    MainActivity.soundsService.setSoundState(holder.getPosition(), holder.getProgress(), true);
                    MainActivity.soundsService.addCustomSound(holder);

                    updateSoundCount(MainActivity.soundsService.getPlayingSounds()
                            .size());

                    // playingCount is pre-incremented on every successful start and is not reset
                    // here; with a frequency of 5, the fifth start and every later one while the
                    // count stays at or above 5 call showInterstitial.
                    if (++MainActivity.playingCount >= MainActivity.remoteConfig.getConfig()
                            .getInterstitialFrequency()) activity.showInterstitial("buttons");

                    // A muted device only adds a warning; the sound still starts.
                    if (activity.isMuted())
                        Toast.makeText(activity, R.string.warning_device_mute, Toast.LENGTH_SHORT)
                                .show();
                }
            } else Toast.makeText(activity, R.string.error_no_sounds, Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            Toast.makeText(activity, R.string.error_no_service, Toast.LENGTH_SHORT)
                    .show();
            AmbienceApplication.logEvent("my_errors", "turnOn custom => " + e.getMessage());
        }
        return holder;
    }

    /**
     * On TurnOn system sound
     */
    public void startSystemSound(TrackHolder holder, String contentId, int color) {
        try {
            // System sounds also need soundsLoaded; if either flag is false the error_no_sounds
            // toast is shown.
            if (MainActivity.serviceBound && MainActivity.soundsLoaded) {

                if (checkSoundLimits() && checkFocusAllowed()) {

                    AmbienceApplication.logEvent("my_sounds", contentId);

                    // A holder at zero progress takes the preferred default volume on both its
                    // seek bar and itself before the controls are shown.
                    if (holder.getProgress() == 0) {
                        holder.getSeekBar()
                                .setProgress(MainActivity.preferences.getDefVolumeSounds());
                        holder.setProgress(MainActivity.preferences.getDefVolumeSounds());
                    }

                    showVolumeControls(holder.getIcon(), holder.getLabel(), holder.getSeekBar(), holder.getProgress(), color);
                    holder.setSelected(true);

                    // Reading the value back from the bar stores what the SeekBar kept after
                    // clamping to its range, so the holder and the service get the same volume.
                    holder.setProgress(holder.getSeekBar()
                            .getProgress());
                    MainActivity.soundsService.setSoundState(holder.getPosition(), holder.getSeekBar()
                            .getProgress(), false);
                    MainActivity.soundsService.addSystemSound(holder);

                    updateSoundCount(MainActivity.soundsService.getPlayingSounds()
                            .size());

                    // The power-saving notice appears only while that setting is on and has not
                    // been dismissed.
                    if (MainActivity.preferences.isPowerSavingEnabled() && !MainActivity.preferences.isPowerSavingDismissed())
                        powerSavingMessage.setVisibility(View.VISIBLE);

                    // Uses the same counter as custom sounds, so both kinds count toward one
                    // interstitial frequency.
                    if (++MainActivity.playingCount >= MainActivity.remoteConfig.getConfig()
                            .getInterstitialFrequency()) activity.showInterstitial("buttons");

                    if (activity.isMuted())
                        Toast.makeText(activity, R.string.warning_device_mute, Toast.LENGTH_SHORT)
                                .show();
                }
            } else Toast.makeText(activity, R.string.error_no_sounds, Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            Toast.makeText(activity, R.string.error_no_service, Toast.LENGTH_SHORT)
                    .show();
            AmbienceApplication.logEvent("my_errors", "turnOn system => " + e.getMessage());
        }
    }
}
