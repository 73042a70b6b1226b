/*
 * Bound service that owns playback. Tracks are added through addSystemSound or addCustomSound, and
 * players are created per position by setSoundState. A track is removed first and its player is
 * then released by setPosition. Pause, resume and fade-out act on every player. The tracks list
 * doubles as the backing list of the running-sounds adapter, and each change is followed by
 * tracksChanged and a notification refresh, so the list, the adapter and the notification stay in
 * step.
 */
package it.mm.android.ambience.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import app.playback.AudioPlayer;
import app.playback.PlayerFactory;
import app.playback.TrackHolder;
import it.mm.android.ambience.MainActivity;
import it.mm.android.ambience.R;
import it.mm.android.ambience.SettingsStore;

/**
 * The bound service that plays the sounds. It keeps the loaded tracks in the order they were
 * started and one player per track, keyed by the track's position: the raw resource id of a
 * built-in sound, the MediaStore id of a device sound. While tracks are loaded it shows a
 * notification whose actions broadcast pausePlayAmbience and stopAmbience.
 */
public class SoundsService extends Service {

    private static final int NOTIFICATION_ID = 1;
    private static final long FADE_STEP_MS = 250;

    private final IBinder binder = new LocalBinder();
    /**
     * This list is also the backing list of runningSoundsAdapter, so it must only change on the
     * main thread, followed by tracksChanged.
     */
    private final List<TrackHolder> tracks = new ArrayList<>();
    private final SparseArray<AudioPlayer> players = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean paused;
    /**
     * Set only by a user pause and cleared by a user resume or by the last track leaving; while
     * set, resume(false) does nothing.
     */
    private boolean pausedByUser;
    /**
     * Together with a non-empty track list, this decides whether the notification is shown at all.
     */
    private boolean playing;
    /**
     * Stays true after the last fade step until cancelFadeOut, so that volumes can be given back.
     */
    private boolean fadingOut;
    private Runnable fadeStep;
    private String ambienceName;
    private ArrayAdapter<TrackHolder> runningSoundsAdapter;

    public class LocalBinder extends Binder {
        public SoundsService getService() {
            return SoundsService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The fade is cancelled first so that its pending step stops touching players. Clearing
        // the tracks and setting playing to false then removes the notification.
        cancelFadeOut();
        for (int i = 0; i < players.size(); i++) {
            players.valueAt(i).stop();
        }
        players.clear();
        tracks.clear();
        tracksChanged();
        setPlaying(false);
        super.onDestroy();
    }

    /** The loaded tracks, in the order they were started. */
    public List<TrackHolder> getTracks() {
        // Returns the live list. Changes made through it skip tracksChanged and the notification
        // refresh.
        return tracks;
    }

    /** The loaded tracks, paused or not. */
    public List<TrackHolder> getPlayingSounds() {
        return new ArrayList<>(tracks);
    }

    /** The loaded tracks that are sounding now: none while paused. */
    public List<TrackHolder> getActiveSounds() {
        return paused ? new ArrayList<>() : new ArrayList<>(tracks);
    }

    public SparseArray<AudioPlayer> getPlayers() {
        return players;
    }

    /** Creates and starts the player of a track; a track started while paused waits paused. */
    public void setSoundState(int position, int progress, boolean custom) {
        // An existing player at the position is stopped before it is replaced, which keeps one
        // player per position.
        AudioPlayer old = players.get(position);
        if (old != null) {
            old.stop();
        }
        // The power-saving setting is read again on each call, so a change applies to the next
        // player created.
        boolean powerSaving = new SettingsStore(this).isPowerSavingEnabled();
        AudioPlayer player = PlayerFactory.create(this, powerSaving, position, progress, custom);
        // A player created during a pause is paused at once, so adding a sound does not break the
        // pause.
        if (paused) {
            player.pause();
        }
        players.put(position, player);
    }

    public void addSystemSound(TrackHolder holder) {
        addTrack(holder);
    }

    public void addCustomSound(TrackHolder holder) {
        addTrack(holder);
    }

    /**
     * A track with the same position is replaced and moved to the end, so the list never holds two
     * tracks for one position.
     */
    private void addTrack(TrackHolder holder) {
        TrackHolder existing = findTrack(holder.getPosition());
        if (existing != null) {
            tracks.remove(existing);
        }
        tracks.add(holder);
        tracksChanged();
        setPlaying(true);
    }

    private TrackHolder findTrack(int position) {
        for (TrackHolder track : tracks) {
            if (track.getPosition() == position) {
                return track;
            }
        }
        return null;
    }

    /** A deselected track leaves the loaded tracks. */
    public void updateSound(TrackHolder holder) {
        if (!holder.isSelected()) {
            // When no track matches, findTrack returns null and remove(null) changes nothing.
            tracks.remove(findTrack(holder.getPosition()));
            tracksChanged();
        }
    }

    public void removeSound(TrackHolder holder) {
        // Only the track leaves here. Its player keeps sounding until setPosition is called for
        // that position.
        tracks.remove(findTrack(holder.getPosition()));
        tracksChanged();
    }

    /** Stops and forgets the player at a position whose track has left. */
    public void setPosition(int position) {
        // Does nothing while a track still holds the position, so a re-added sound keeps its
        // player.
        if (findTrack(position) != null) {
            return;
        }
        AudioPlayer player = players.get(position);
        if (player != null) {
            player.stop();
            players.remove(position);
        }
        // When the last track leaves, the pause, fade and name are reset, so the next ambience
        // starts fresh and unpaused.
        if (tracks.isEmpty()) {
            paused = false;
            pausedByUser = false;
            cancelFadeOut();
            ambienceName = null;
        }
        showNotification();
    }

    public void setVolume(int position, int progress) {
        AudioPlayer player = players.get(position);
        if (player != null) {
            player.setVolume(progress);
        }
    }

    /** Pauses every player; fromUser marks a pause that only the user's resume lifts. */
    public void pause(boolean fromUser) {
        // A pause that is not from the user leaves an earlier user pause in place.
        if (fromUser) {
            pausedByUser = true;
        }
        paused = true;
        for (int i = 0; i < players.size(); i++) {
            players.valueAt(i).pause();
        }
        showNotification();
    }

    /** Resumes every player, unless the user paused and this resume is not the user's. */
    public void resume(boolean fromUser) {
        // For example, the user pauses, so pausedByUser is set. A later resume(false) returns
        // here, and only resume(true) starts playback again.
        if (!fromUser && pausedByUser) {
            return;
        }
        pausedByUser = false;
        paused = false;
        for (int i = 0; i < players.size(); i++) {
            players.valueAt(i).play();
        }
        showNotification();
    }

    public boolean isPaused() {
        return paused;
    }

    /** Lowers every player's volume step by step to silence over the given time. */
    public void startFadeOut(final long durationMs) {
        cancelFadeOut();
        fadingOut = true;
        // The number of steps is the duration divided by 250 ms, with at least 1. For example,
        // 10000 ms gives 40 steps, and at step 10 a track at volume 80 plays at round(80 × 0.75) =
        // 60.
        final long steps = Math.max(1, durationMs / FADE_STEP_MS);
        fadeStep = new Runnable() {
            long step = 0;

            @Override
            public void run() {
                step++;
                // Each step scales down from the track's stored progress rather than from the
                // player's current volume, so the fade always starts from the level the user set.
                float left = Math.max(0f, 1f - (float) step / steps);
                for (TrackHolder track : tracks) {
                    AudioPlayer player = players.get(track.getPosition());
                    if (player != null) {
                        int volume = track.getProgress();
                        player.setVolume(Math.round(volume * left));
                    }
                }
                // The last step sets every volume to 0 and is not posted again. fadingOut stays
                // true.
                if (step < steps) {
                    handler.postDelayed(this, FADE_STEP_MS);
                }
            }
        };
        handler.postDelayed(fadeStep, FADE_STEP_MS);
    }

    public boolean isFadingOut() {
        return fadingOut;
    }

    /** Stops a fade-out and gives each player back its track's volume. */
    public void cancelFadeOut() {
        if (fadeStep != null) {
            handler.removeCallbacks(fadeStep);
            fadeStep = null;
        }
        // Volumes are given back only if a fade ran or is running, so a plain cancel leaves
        // volumes the user set alone.
        if (fadingOut) {
            fadingOut = false;
            for (TrackHolder track : tracks) {
                setVolume(track.getPosition(), track.getProgress());
            }
        }
    }

    public void setAmbienceName(String name) {
        ambienceName = name;
        showNotification();
    }

    /**
     * The label falls back from the title to the icon's content description, and then to the
     * resource entry name of the position.
     */
    private CharSequence label(TrackHolder track) {
        if (track.getTitle() != null) {
            return track.getTitle();
        }
        if (track.getIcon() != null && track.getIcon().getContentDescription() != null) {
            return track.getIcon().getContentDescription();
        }
        return getResources().getResourceEntryName(track.getPosition());
    }

    /** The running sounds, one row a track in track order; it follows the tracks as they change. */
    public ListAdapter getRunningSoundsAdapter() {
        if (runningSoundsAdapter == null) {
            // The adapter is created once and backed directly by tracks, so it follows the list
            // only when notifyDataSetChanged is called.
            runningSoundsAdapter = new ArrayAdapter<TrackHolder>(this, R.layout.item, tracks) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setText(label(getItem(position)));
                    view.setTextColor(0xFFFFFFFF);
                    return view;
                }
            };
        }
        return runningSoundsAdapter;
    }

    private void tracksChanged() {
        if (runningSoundsAdapter != null) {
            runningSoundsAdapter.notifyDataSetChanged();
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        showNotification();
    }

    private PendingIntent broadcast(String action) {
        Intent intent = new Intent(action).setPackage(getPackageName());
        // Using the action's hash as the request code gives each action its own PendingIntent.
        // FLAG_IMMUTABLE is required on Android 12 and later.
        return PendingIntent.getBroadcast(this, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void showNotification() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        // The notification is cancelled, not just left unchanged, whenever nothing is playing or
        // no track is loaded.
        if (!playing || tracks.isEmpty()) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        Intent open = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The icon and action switch between play and pause with the pause state. The notification
        // is ongoing only while sound is playing, so a paused one can be swiped away. The text
        // shows the track count as a plural.
        Notification notification = new NotificationCompat.Builder(this, "default")
                .setSmallIcon(paused ? R.drawable.ic_material_play : R.drawable.ic_material_pause)
                .setContentTitle(ambienceName != null ? ambienceName : getString(R.string.app_name))
                .setContentText(getResources().getQuantityString(R.plurals.notification_sounds, tracks.size(), tracks.size()))
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(!paused)
                .addAction(paused ? R.drawable.ic_material_play : R.drawable.ic_material_pause,
                        getString(paused ? R.string.notification_play : R.string.notification_pause), broadcast("pausePlayAmbience"))
                .addAction(R.drawable.ic_material_stop, getString(R.string.notification_stop), broadcast("stopAmbience"))
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
