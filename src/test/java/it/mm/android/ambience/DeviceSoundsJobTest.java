/*
 * Runs the device sounds page end to end. A fake media store holds three audio files, and the
 * storage permission is first refused and then granted. In the picker, sounds are previewed,
 * searched and added. One added sound is then played and its volume dragged, the custom sound
 * limit is hit, and a sound is deleted. Each step asserts on the database ids, the players held by
 * the sounds service and the toasts shown.
 */
package it.mm.android.ambience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.playback.CustomExoPlayer;

/** The device sounds page. */
public class DeviceSoundsJobTest extends AppTestBase {

    /**
     * RecyclerView binds rows only after measure and layout, so the list is laid out at exactly
     * 700 by 1200 pixels first. findViewHolderForAdapterPosition returns null for a position with
     * no bound row, and that would make this throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 700, 1200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The picker list turns visible only after its rows load. The loop polls up to 100 times with
     * 20 ms sleeps, about 2 seconds, idling the main looper each time so a result posted back gets
     * handled. After the timeout it returns the list even if it is still hidden.
     */
    private RecyclerView openPicker() throws InterruptedException {
        tap(R.id.fabAddSounds);
        RecyclerView list = dialog().findViewById(R.id.rvDeviceSounds);
        for (int i = 0; i < 100 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        return list;
    }

    @Test
    public void deviceSoundsArePickedPlayedAndDeleted() throws Exception {
        // Registers FakeMediaStore under the "media" authority. Ids 101 to 103 become the media
        // ids the app stores.
        FakeMediaStore store = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        store.add(101, "birds.wav");
        store.add(102, "rain.wav");
        store.add(103, "train.wav");
        start();
        ViewPager pager = view(R.id.viewPager);
        // The device sounds page is the last page of the pager.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();

        // Android 13 and later grant READ_EXTERNAL_STORAGE only to apps targeting SDK 32 or lower.
        assertTrue(activity.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.S_V2);
        // With the permission denied, the next tap on the add button asks for it instead of
        // opening the picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(R.id.fabAddSounds);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The result is fed through Activity's hidden dispatch method, using the intent extras the
        // platform fills in itself. The activity's permission callback then runs as it would for a
        // user who refused.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, request.requestCode, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        idle();
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.tvNoPermission).getVisibility());
        press(DialogInterface.BUTTON_NEGATIVE);

        // With the permission granted, openPicker's tap opens the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView picker = openPicker();
        assertEquals(3, picker.getAdapter().getItemCount());
        // A device refuses stop on a player that never prepared; birds.wav cannot be read.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // Setting the content uri for id 101 as a data source now throws, so previewing birds.wav
        // fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 101)), new IOException("unreadable"));
        // Row 0 is birds.wav. Its failed preview shows the no-sound toast rather than crashing.
        row(picker, 0).findViewById(R.id.tvTitle).performClick();
        assertEquals(activity.getString(R.string.error_no_sound_device), ShadowToast.getTextOfLatestToast());
        // rain.wav has no exception registered, so its preview starts normally.
        row(picker, 1).findViewById(R.id.tvTitle).performClick();
        ((EditText) dialog().findViewById(R.id.etSearch)).setText("ra");
        dialog().findViewById(R.id.ivSearch).performClick();
        assertEquals(2, picker.getAdapter().getItemCount());
        assertEquals("rain.wav", ((TextView) row(picker, 0).findViewById(R.id.tvTitle)).getText().toString());
        // Adds both filtered rows. After the dialog closes, the database holds their media ids as
        // the strings "102" and "103".
        row(picker, 0).findViewById(R.id.ivAdd).performClick();
        row(picker, 1).findViewById(R.id.ivAdd).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("102", "103"), activity.database.getCustomSoundIds());

        RecyclerView mine = view(R.id.rvCustomSounds);
        assertEquals(2, mine.getAdapter().getItemCount());
        row(mine, 0).findViewById(R.id.tvTitle).performClick();
        idle();
        // A custom sound's player is keyed by its media id, 102 here, and is a CustomExoPlayer.
        assertTrue(MainActivity.soundsService.getPlayers().get(102) instanceof CustomExoPlayer);
        SeekBar volume = row(mine, 0).findViewById(R.id.sbVolume);
        // Replays a user drag on the listener itself: start tracking, then progress 70 with
        // fromUser true. The player's volume follows to 70.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(volume).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(volume);
        drag.onProgressChanged(volume, 70, true);
        assertEquals(70, MainActivity.soundsService.getPlayers().get(102).getVolume());

        // Fills the database directly from id 200 until it holds the configured maximum, counting
        // the two sounds already added. For a maximum of 10, ids 200 to 207 would be added.
        for (long id = 200; activity.database.getCustomSoundIds().size() < MainActivity.remoteConfig.getConfig().getMaxCustomSounds(); id++) {
            activity.database.addCustomSound(id);
        }
        openPicker();
        ((EditText) dialog().findViewById(R.id.etSearch)).setText("birds");
        dialog().findViewById(R.id.ivSearch).performClick();
        // At the limit, adding birds.wav shows the max custom sounds toast instead of adding it.
        row(dialog().findViewById(R.id.rvDeviceSounds), 0).findViewById(R.id.ivAdd).performClick();
        assertEquals(activity.getString(R.string.error_max_custom_sounds), ShadowToast.getTextOfLatestToast());
        press(DialogInterface.BUTTON_NEGATIVE);
        RecyclerView again = openPicker();
        // Reopening the picker lists all three files again, so the search from the previous
        // opening does not carry over.
        assertEquals(3, again.getAdapter().getItemCount());
        ((EditText) dialog().findViewById(R.id.etSearch)).setText("birds");
        dialog().findViewById(R.id.ivSearch).performClick();
        assertEquals(1, again.getAdapter().getItemCount());
        press(DialogInterface.BUTTON_NEGATIVE);

        // A long click selects the row and shows the delete button. Deleting removes id 102 from
        // the database, drops its player and leaves no tracks, because 103 was never played.
        row(mine, 0).findViewById(R.id.tvTitle).performLongClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.fabDeleteSounds).getVisibility());
        tap(R.id.fabDeleteSounds);
        assertEquals(List.of("103"), activity.database.getCustomSoundIds());
        assertNull(MainActivity.soundsService.getPlayers().get(102));
        assertEquals(0, MainActivity.soundsService.getTracks().size());
    }
}
