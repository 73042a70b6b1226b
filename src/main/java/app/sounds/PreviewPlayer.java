/*
 * Plays one audio Uri at a time as a preview, using a single static MediaPlayer shared by all
 * callers. play builds and synchronously prepares a new player, which starts from its prepared
 * callback; stop halts and releases the current player. DeviceSoundsAdapter calls stop before each
 * new play, because play replaces the field without touching any earlier player.
 */
package app.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

import it.mm.android.ambience.AmbienceApplication;
import it.mm.android.ambience.R;

public class PreviewPlayer {
    private static MediaPlayer player;

    public static void play(Context context, Uri uri) {
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(context, uri);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            player.prepare();
        } catch (Exception e) {
            // A player that failed to prepare cannot be stopped, so it is released here and stop
            // finds nothing to do.
            player.release();
            player = null;
            AmbienceApplication.logEvent("my_errors_mp", "Exception on PreviewPlayer: " + e.getMessage());
            Toast.makeText(context, R.string.error_no_sound_device, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when no player is current. Otherwise it stops, resets and releases the player
     * and clears the field, so a second stop in a row has no effect.
     */
    public static void stop() {
        if(player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }
}
