/*
 * Runs the screen's tools: the sleep timer in its clock, stop-time and preset interfaces; the
 * settings dialog, on cancel and on confirm, including power saving and night mode; the volume
 * keys and the device volume bar; and the pages list, the home button and the toolbar colour of
 * each page. Settings persist in MainActivity.preferences, and the timer's effect is checked by
 * moving the looper clock forward.
 */
package it.mm.android.ambience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** Sleep timer, settings, device volume, pages. */
public class ScreenJobsTest extends AppTestBase {

    /**
     * Opens settings, picks a timer interface by spinner position and confirms it. Position 1
     * gives the preset interface with the tvTimerSelected label.
     */
    private void chooseTimerInterface(int position) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        idle();
        ((Spinner) dialog().findViewById(R.id.spinner_timer_interface)).setSelection(position);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void theClockTimerCountsDownFadesOutAndClosesTheApp() throws Exception {
        start();
        tap(R.id.btnRain1);
        tap(R.id.btnTimer);
        TimePicker picker = dialog().findViewById(R.id.timerPicker);
        // A duration of 0:00 sets no timer, so the countdown view stays hidden.
        picker.setHour(0);
        picker.setMinute(0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, view(R.id.viewTimer).getVisibility());

        tap(R.id.btnTimer);
        picker = dialog().findViewById(R.id.timerPicker);
        picker.setHour(0);
        picker.setMinute(1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("00:01:00", ((TextView) view(R.id.viewTimer)).getText().toString());
        // With the default 20000 ms fade-out, a 60000 ms timer starts fading at 40000 ms. At 41000
        // ms the fade is running, and by 61000 ms the activity is finishing.
        later(41000);
        assertTrue(MainActivity.soundsService.isFadingOut());
        later(20000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStopTimeAndThePresetButtonsSetTheTimerAndItCancels() throws Exception {
        start();
        tap(R.id.btnTimer);
        // The stop-time mode takes a clock time. Two hours from now shows as about "02:00:0x", and
        // only the prefix is checked because the seconds vary with how long the test runs.
        dialog().findViewById(R.id.tvStopTime).performClick();
        java.util.Calendar inTwoHours = java.util.Calendar.getInstance();
        inTwoHours.add(java.util.Calendar.HOUR_OF_DAY, 2);
        TimePicker picker = dialog().findViewById(R.id.timerPicker);
        picker.setHour(inTwoHours.get(java.util.Calendar.HOUR_OF_DAY));
        picker.setMinute(inTwoHours.get(java.util.Calendar.MINUTE));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(((TextView) view(R.id.viewTimer)).getText().toString().startsWith("02:00:0"));
        // Tapping the timer button while a timer runs cancels it.
        tap(R.id.btnTimer);
        assertEquals(View.GONE, view(R.id.viewTimer).getVisibility());

        chooseTimerInterface(1);
        tap(R.id.btnTimer);
        TextView selected = dialog().findViewById(R.id.tvTimerSelected);
        // The preset interface starts at 00:00, and confirming zero sets no timer.
        assertEquals("00:00", selected.getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, view(R.id.viewTimer).getVisibility());

        tap(R.id.btnTimer);
        // The 45 minute preset then moves in 5 minute steps: one moreTime gives 00:50 and two
        // lessTime calls give 00:40.
        activity.setTimer(dialog().findViewById(R.id.tv45m));
        activity.moreTime(null);
        assertEquals("00:50", ((TextView) dialog().findViewById(R.id.tvTimerSelected)).getText().toString());
        activity.lessTime(null);
        activity.lessTime(null);
        assertEquals("00:40", ((TextView) dialog().findViewById(R.id.tvTimerSelected)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("00:40:00", ((TextView) view(R.id.viewTimer)).getText().toString());
    }

    @Test
    public void settingsKeepOnOkAndRestoreOnCancel() throws Exception {
        start();
        tap(R.id.btnRain1);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        idle();
        ((SwitchCompat) dialog().findViewById(R.id.switch_device_volume_bar)).setChecked(false);
        ((Spinner) dialog().findViewById(R.id.spinner_fade_out)).setSelection(0);
        ((Spinner) dialog().findViewById(R.id.spinner_default_volume_sounds)).setSelection(0);
        idle();
        // Cancel keeps the stored values: the bar stays visible, the fade-out stays 20000 ms and
        // the default volume stays 50.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(MainActivity.preferences.isVolumeBarVisible());
        assertEquals(20000, MainActivity.preferences.getFadeOut());
        assertEquals(50, MainActivity.preferences.getDefVolumeSounds());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        idle();
        ((SwitchCompat) dialog().findViewById(R.id.switch_device_volume_bar)).setChecked(false);
        ((Spinner) dialog().findViewById(R.id.spinner_fade_out)).setSelection(0);
        ((Spinner) dialog().findViewById(R.id.spinner_default_volume_sounds)).setSelection(0);
        ((SwitchCompat) dialog().findViewById(R.id.switch_power_saving)).setChecked(true);
        idle();
        // On confirm, the first fade-out entry is 5000 ms and the first default volume is 10.
        // Enabling power saving leaves no tracks playing.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, view(R.id.sbVolumeDevice).getVisibility());
        assertEquals(5000, MainActivity.preferences.getFadeOut());
        assertEquals(10, MainActivity.preferences.getDefVolumeSounds());
        assertTrue(MainActivity.preferences.isPowerSavingEnabled());
        assertEquals(0, MainActivity.soundsService.getTracks().size());

        // A newly started sound takes the new default volume of 10 and, with power saving on,
        // plays through a LoopMediaPlayer.
        tap(R.id.btnRain2);
        assertEquals(10, ((SeekBar) view(R.id.barBtnRain2)).getProgress());
        assertTrue(MainActivity.soundsService.getPlayers().get(R.raw.rain_umbrella) instanceof app.playback.LoopMediaPlayer);

        MainActivity before = activity;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        idle();
        ((SwitchCompat) dialog().findViewById(R.id.switch_night_mode)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);
        // Night mode takes effect only on a new activity. dialogTheme is static, so it reflects
        // the recreated activity's choice.
        controller.recreate();
        activity = controller.get();
        assertNotSame(before, activity);
        assertEquals(R.style.CustomAlertDialogNightMode, MainActivity.dialogTheme);
        assertEquals(View.GONE, view(R.id.topImg).getVisibility());
    }

    @Test
    public void theVolumeKeysMoveTheDeviceBarAndMute() throws Exception {
        start();
        SeekBar bar = view(R.id.sbVolumeDevice);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // From 1, volume down brings the bar and the music stream to 0 and mutes. Two presses up
        // bring both to 2 and unmute.
        bar.setProgress(1);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, bar.getProgress());
        assertTrue(activity.isMuted());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(2, bar.getProgress());
        assertEquals("2", ((TextView) view(R.id.txtVolumeDevice)).getText().toString());
        assertFalse(activity.isMuted());
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void thePagesListHomeAndTabsChangeThePageAndItsColours() throws Exception {
        start();
        ViewPager pager = view(R.id.viewPager);
        tap(R.id.btnPages);
        ListView pages = dialog().findViewById(R.id.listPageTitles);
        // The pages list has 15 titles. Picking title 7 moves the pager there and colours the
        // toolbar for that page; page 1 and home (page 0) each have their own colour.
        assertEquals(15, pages.getAdapter().getCount());
        shadowOf(pages).performItemClick(7);
        idle();
        assertEquals(7, pager.getCurrentItem());
        assertEquals(ContextCompat.getColor(activity, R.color.lightMusic), ((ColorDrawable) view(R.id.toolbar).getBackground()).getColor());
        pager.setCurrentItem(1);
        idle();
        assertEquals(ContextCompat.getColor(activity, R.color.lightOcean), ((ColorDrawable) view(R.id.toolbar).getBackground()).getColor());
        tap(R.id.btnHome);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(ContextCompat.getColor(activity, R.color.lightRain), ((ColorDrawable) view(R.id.toolbar).getBackground()).getColor());
    }
}
