package engine;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import media.RepeatingSource;
import media.StreamSource;

/**
 * Stand-in for ExoPlayer's player (ExoPlayer is not served): it plays a source through
 * android.media.MediaPlayer, looping a RepeatingSource, and reports errors to its listeners on
 * the main looper.
 */
public class EnginePlayer {
    private final Context context;
    private final List<PlayerEvents.Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private float volume = 1f;

    private EnginePlayer(Context context) {
        this.context = context;
    }

    public void addListener(PlayerEvents.Listener listener) {
        listeners.add(listener);
    }

    private void report(final String message, final Throwable cause) {
        // Listeners are always called on the main looper, while ExoPlayer calls them on the
        // player's application looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (PlayerEvents.Listener listener : listeners) {
                listener.onError(new PlaybackError(message, cause));
            }
        });
    }

    public void prepare(StreamSource source) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            report("Playback failed: " + what + "/" + extra, null);
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, source.getUri());
            mediaPlayer.setLooping(source instanceof RepeatingSource);
            mediaPlayer.setVolume(volume, volume);
            // MediaPlayer.prepare blocks the calling thread until the source is ready, while
            // ExoPlayer prepares on its own playback thread.
            mediaPlayer.prepare();
            prepared = true;
            if (playWhenReady) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            report("The source cannot be played: " + source.getUri(), e);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared) {
            if (playWhenReady && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public EnginePlayer build() {
            return new EnginePlayer(context);
        }
    }
}
