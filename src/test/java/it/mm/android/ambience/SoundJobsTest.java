/*
 * Drives MainActivity through the AppTestBase helpers (start, tap, view, press, dialogText, idle).
 * Every check reads state that outlives one screen: the static MainActivity.soundsService, the
 * database, SoundStore files and MainActivity.preferences. Each tap toggles one sound, and the
 * number of running tracks decides whether a limit dialog opens, so the order of taps inside each
 * method matters.
 */
package it.mm.android.ambience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import ambience.sounds.SoundCatalog;
import app.playback.AudioPlayer;
import storage.SoundStore;

/** First start, a built-in sound, pause/resume/stop, the running sounds list. */
public class SoundJobsTest extends AppTestBase {

    /**
     * Counts the tracks held by the static sounds service. Sounds started from any page are
     * included, and this is the figure the limit checks compare against.
     */
    private int playing() {
        return MainActivity.soundsService.getTracks().size();
    }

    @Test
    public void firstStartExtractsTheSoundsOnceAndShowsTheRainPage() throws Exception {
        start();
        assertEquals(27, activity.database.getSystemAmbienceNames().size());
        Map<String, String> names = activity.database.getDecNames();
        assertEquals(SoundCatalog.getAllSounds().size(), names.size());
        File first = SoundStore.getFile(R.raw.rain_light);
        assertTrue(first.length() > 0);
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.lightRain), ((ColorDrawable) view(R.id.toolbar).getBackground()).getColor());
        // Destroys the activity so that the second start() goes through startup again. That run
        // must find the same name map and the same file path for the rain sound.
        controller.pause().stop().destroy();

        start();
        assertEquals(names, activity.database.getDecNames());
        assertEquals(first, SoundStore.getFile(R.raw.rain_light));
    }

    @Test
    public void aSoundButtonStartsItsBarSetsItsVolumeAndItStopsAgain() throws Exception {
        start();
        List<ShadowMediaPlayer> media = new ArrayList<>();
        // Records each fake MediaPlayer as it is created, so the last entry belongs to the most
        // recently created player, which the full-volume check reads.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> media.add(shadow));
        tap(R.id.btnRain4);
        assertEquals(1, playing());
        SeekBar bar = view(R.id.barBtnRain4);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());
        assertEquals("50", ((TextView) view(R.id.volBtnRain4)).getText().toString());
        assertEquals("1", ((TextView) view(R.id.countSounds)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.buttons).getVisibility());

        bar.setProgress(80);
        AudioPlayer player = MainActivity.soundsService.getPlayers().get(R.raw.rain_light);
        assertEquals(80, player.getVolume());
        assertEquals("80", ((TextView) view(R.id.volBtnRain4)).getText().toString());
        bar.setProgress(100);
        // Progress 100 must reach the MediaPlayer as left volume 1.0, the top of its 0 to 1 range.
        assertEquals(1f, media.get(media.size() - 1).getLeftVolume(), 0f);

        // A second tap on the same button stops the sound and removes its player entry. The bar
        // and the controls become INVISIBLE, not GONE.
        tap(R.id.btnRain4);
        assertEquals(0, playing());
        assertNull(MainActivity.soundsService.getPlayers().get(R.raw.rain_light));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.buttons).getVisibility());
    }

    @Test
    public void theFreeLimitOffersTheVideoWhoseRewardAndPremiumStopAtTen() throws Exception {
        start();
        // Taps limit+1 ocean buttons, and the last tap is refused. With a limit of 3, four taps
        // leave 3 playing and open the limit dialog. The test needs a limit below 10 and at least
        // 11 ocean buttons.
        int limit = MainActivity.remoteConfig.getConfig().getFreeSoundLimit();
        Integer[] buttons = SoundCatalog.getOceanButtons();
        for (int i = 0; i <= limit; i++) {
            tap(buttons[i]);
        }
        assertEquals(limit, playing());
        assertTrue(dialogText().contains(activity.getString(R.string.label_sounds_limit)));
        // Enabled before the offer is accepted, so the video completes and the reward-success
        // dialog follows.
        MobileAds.serveAdsForTesting(true);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogText().contains(activity.getString(R.string.label_reward_success)));
        press(DialogInterface.BUTTON_POSITIVE);

        // Restarts at index limit, the button refused before, and goes up to index 10. With a
        // limit of 3 that is 8 taps: 7 of them start sounds up to 10, and the tap on index 10 is
        // refused with the premium dialog.
        for (int i = limit; i <= 10; i++) {
            tap(buttons[i]);
        }
        assertEquals(10, playing());
        assertTrue(dialogText().contains(activity.getString(R.string.label_sounds_limit_premium)));
        press(DialogInterface.BUTTON_POSITIVE);

        // Once the reward expires the free limit is back; premium lifts it to the cap again.
        MainActivity.preferences.setSoundsRewardTime(1);
        // The first tap stops the tenth sound, leaving 9. The second tap tries to restart it and
        // is refused, because 9 already exceeds the restored free limit.
        tap(buttons[9]);
        tap(buttons[9]);
        assertEquals(9, playing());
        assertTrue(dialogText().contains(activity.getString(R.string.label_sounds_limit)));
        press(DialogInterface.BUTTON_NEGATIVE);
        MainActivity.preferences.setPremium(true);
        tap(buttons[9]);
        assertEquals(10, playing());
    }

    @Test
    public void pauseResumeStopAndTheNotificationActions() throws Exception {
        start();
        tap(R.id.btnRain1);
        tap(R.id.btnRain2);
        tap(R.id.btnPausePlay);
        assertTrue(MainActivity.soundsService.isPaused());
        tap(R.id.btnPausePlay);
        assertFalse(MainActivity.soundsService.isPaused());

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The service's notification has id 1. Its first action is sent as a PendingIntent, and
        // idle() runs the main looper so it is delivered before the check.
        Notification notification = shadowOf(manager).getNotification(1);
        assertNotNull(notification);
        assertEquals("default", notification.getChannelId());
        notification.actions[0].actionIntent.send();
        idle();
        assertTrue(MainActivity.soundsService.isPaused());

        activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertTrue(MainActivity.soundsService.isPaused());
        tap(R.id.btnPausePlay);

        ShadowAudioManager audio = shadowOf(activity.getSystemService(AudioManager.class));
        // The listener passed with the service's latest focus request is called directly to
        // simulate focus changes.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(MainActivity.soundsService.isPaused());
        // While focus is lost, Stop is refused with the focus error toast and the tracks stay.
        // Regaining focus resumes them.
        tap(R.id.btnStop);
        assertEquals(activity.getString(R.string.error_focus), ShadowToast.getTextOfLatestToast());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(MainActivity.soundsService.isPaused());

        tap(R.id.btnStop);
        assertEquals(0, playing());
        assertNull(shadowOf(manager).getNotification(1));

        tap(R.id.btnRain1);
        shadowOf(manager).getNotification(1).actions[1].actionIntent.send();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRunningSoundsListOpensClosesAndTurnsASoundOff() throws Exception {
        start();
        tap(R.id.btnRain1);
        tap(R.id.btnRain2);
        tap(R.id.btnRain3);
        tap(R.id.btnRunningSounds);
        ListView list = view(R.id.listRunningSounds);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Morning rain", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Clicking row 1 stops the second sound. The adapter then shrinks to 2 rows, so the next
        // click on row 1 stops the third sound, leaving only rain_morning_rain as track 0.
        shadowOf(list).performItemClick(1);
        idle();
        // The open list follows the tracks: the row after the stopped one is the next track.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        idle();
        assertEquals(1, playing());
        assertEquals(R.raw.rain_morning_rain, MainActivity.soundsService.getTracks().get(0).getPosition());
        tap(R.id.btnRunningSounds);
        assertEquals(View.INVISIBLE, list.getVisibility());
    }
}
