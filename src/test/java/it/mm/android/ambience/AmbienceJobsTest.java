/*
 * End-to-end tests of ambiences in MainActivity. Built-in ambiences start their sounds at their
 * set volumes. Saving needs premium or an active favourites reward and checks names. Saved
 * ambiences load, rename and delete. Playlists step through system ambiences on a timer until
 * paused. Dialogs are driven by finding list rows through their adapter items and the name input
 * by walking the dialog's view tree.
 */
package it.mm.android.ambience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Built-in ambiences, saving, saved ambiences, playlists. */
public class AmbienceJobsTest extends AppTestBase {

    /**
     * The ambience list in whatever dialog is showing, or null if that dialog has none.
     */
    private ListView ambienceList() {
        return dialog().findViewById(R.id.listAmbiences);
    }

    /**
     * Finds the row whose adapter item equals name, builds its view, clicks it as a user would,
     * then lets queued work run. A name not in the adapter fails the test.
     */
    private void clickRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                View row = list.getAdapter().getView(i, null, list);
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Same lookup as clickRow, but calls the long-click listener directly; a list with no listener
     * throws a NullPointerException.
     */
    private void longClickRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                View row = list.getAdapter().getView(i, null, list);
                list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Opens the save dialog, types the name into its first EditText and confirms; callers read the
     * outcome from the latest toast.
     */
    private void save(String name) {
        tap(R.id.btnSaveComposition);
        EditText input = findEditText(dialog().getWindow().getDecorView());
        input.setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aBuiltInAmbienceStartsItsSoundsWithTheirVolumes() throws Exception {
        start();
        tap(R.id.btnSystemAmbiences);
        // 27 built-in ambiences are listed.
        assertEquals(27, ambienceList().getAdapter().getCount());
        String name = activity.getString(R.string.title_relaxing_rain);
        clickRow(ambienceList(), name);
        // Relaxing rain starts two tracks: light rain at 80 on both its bar and its player, music
        // 1 at 50. The title bar shows the ambience name.
        assertEquals(2, MainActivity.soundsService.getTracks().size());
        assertEquals(80, ((SeekBar) view(R.id.barBtnRain4)).getProgress());
        assertEquals(80, MainActivity.soundsService.getPlayers().get(R.raw.rain_light).getVolume());
        assertEquals(50, ((SeekBar) view(R.id.barBtnMusic1)).getProgress());
        assertEquals(name, ((TextView) view(R.id.titleAmbience)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.layoutTitleAmbience).getVisibility());
    }

    @Test
    public void savingNeedsPremiumOrARewardAndRefusesBadNames() throws Exception {
        start();
        tap(R.id.btnRain1);
        // Without premium or a reward, saving shows the premium offer instead of the name input.
        tap(R.id.btnSaveComposition);
        assertTrue(dialogText().contains(activity.getString(R.string.label_premium)));
        press(DialogInterface.BUTTON_NEGATIVE);

        // A reward time of now makes the favourites reward active, which allows saving.
        MainActivity.preferences.setFavoritesRewardTime(System.currentTimeMillis());
        // Blank names, 50-character names and duplicates are refused, each with its own toast;
        // only the one valid save is stored.
        save("  ");
        assertEquals(activity.getString(R.string.error_empty_name), ShadowToast.getTextOfLatestToast());
        save("x".repeat(50));
        assertEquals(activity.getString(R.string.error_large_name), ShadowToast.getTextOfLatestToast());
        save("Evening");
        assertEquals(activity.getString(R.string.info_favorite_saved), ShadowToast.getTextOfLatestToast());
        save("Evening");
        assertEquals(activity.getString(R.string.error_name_already_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Evening"), activity.database.getCustomAmbienceNames());
    }

    @Test
    public void savedAmbiencesLoadRenameAndDelete() throws Exception {
        MainActivitySetup.premium();
        start();
        tap(R.id.btnRain1);
        tap(R.id.btnRain2);
        ((SeekBar) view(R.id.barBtnRain2)).setProgress(30);
        save("Night");
        save("Day");
        // Stopping clears the mix, so the load below must rebuild it from the saved ambience.
        tap(R.id.btnStop);

        tap(R.id.btnCustomAmbiences);
        clickRow(ambienceList(), "Night");
        assertEquals(2, MainActivity.soundsService.getTracks().size());
        assertEquals(30, ((SeekBar) view(R.id.barBtnRain2)).getProgress());

        // Renaming Night fails for its own name, an empty name, a name too long and an existing
        // name, each with its own message. Rename is item 0 of the long-click menu.
        String[] refused = {"Night", "", "y".repeat(50), "Day"};
        int[] messages = {R.string.error_same_names, R.string.error_empty_name, R.string.error_large_name, R.string.error_name_already_exist};
        for (int i = 0; i < refused.length; i++) {
            tap(R.id.btnCustomAmbiences);
            longClickRow(ambienceList(), "Night");
            shadowOf(dialog().getListView()).performItemClick(0);
            idle();
            findEditText(dialog().getWindow().getDecorView()).setText(refused[i]);
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        tap(R.id.btnCustomAmbiences);
        longClickRow(ambienceList(), "Night");
        shadowOf(dialog().getListView()).performItemClick(0);
        idle();
        findEditText(dialog().getWindow().getDecorView()).setText("Late night");
        press(DialogInterface.BUTTON_POSITIVE);
        // After the rename the database holds Day and Late night, in that order.
        assertEquals(List.of("Day", "Late night"), activity.database.getCustomAmbienceNames());

        tap(R.id.btnCustomAmbiences);
        longClickRow(ambienceList(), "Day");
        // Item 1 of the long-click menu deletes the ambience.
        shadowOf(dialog().getListView()).performItemClick(1);
        idle();
        assertEquals(List.of("Late night"), activity.database.getCustomAmbienceNames());

        // Deleting all favourites goes through the navigation menu and a confirm dialog.
        activity.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView) view(R.id.nav_view)).getMenu().findItem(R.id.nav_delete_favorite));
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.database.getCustomAmbienceNames().isEmpty());
        assertEquals(activity.getString(R.string.alert_erase_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlaylistPlaysEachAmbienceForItsTimeAndStopsOnPause() throws Exception {
        start();
        // The first try is declined without premium. With premium, a playlist over custom
        // ambiences while none are saved reports no playlist.
        tap(R.id.btnCustomAmbiences);
        press(DialogInterface.BUTTON_NEGATIVE);
        MainActivitySetup.premium();
        tap(R.id.btnCustomAmbiences);
        dialog().findViewById(R.id.playlist).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogText().contains(activity.getString(R.string.no_playlist)));
        press(DialogInterface.BUTTON_POSITIVE);

        tap(R.id.btnSystemAmbiences);
        dialog().findViewById(R.id.playlist).performClick();
        idle();
        ((Spinner) dialog().findViewById(R.id.spinner_times)).setSelection(0);
        ((SwitchCompat) dialog().findViewById(R.id.switch_random)).setChecked(false);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
        List<String> names = activity.database.getSystemAmbienceNames();
        assertEquals(names.get(0), ((TextView) view(R.id.titleAmbience)).getText().toString());
        later(60000);
        assertEquals(names.get(1), ((TextView) view(R.id.titleAmbience)).getText().toString());
        // Both chosen options are stored in preferences.
        assertEquals(0, MainActivity.preferences.getPlaylistTimeIndex());
        assertFalse(MainActivity.preferences.isPlaylistRandom());

        // Pausing drops the playlist handler, so another minute leaves the second ambience's title
        // in place.
        tap(R.id.btnPausePlay);
        assertNull(activity.playlistHandler);
        later(60000);
        assertEquals(names.get(1), ((TextView) view(R.id.titleAmbience)).getText().toString());
    }
}
