/*
 * Builds a loop from Android MediaPlayer objects that all read the descriptor of one open stream.
 * The constructor prepares currentPlayer, and its prepared callback applies the gain, starts it
 * and calls prepareNext, which readies nextPlayer and links it with setNextMediaPlayer. When
 * currentPlayer finishes, the completion listener releases it, promotes nextPlayer and prepares a
 * fresh successor. gain and volume are shared by every player created, and stop tears everything
 * down.
 */
package app.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import it.mm.android.ambience.AmbienceApplication;
import it.mm.android.ambience.R;

import java.io.FileInputStream;

import storage.DecryptionException;
import storage.SoundStore;

// Loops a sound by chaining two MediaPlayer instances on the same file
public class LoopMediaPlayer implements AudioPlayer
{
    /**
     * The player now sounding; it is replaced by nextPlayer on each completion and set to null by
     * stop.
     */
    private MediaPlayer currentPlayer = null;
    private MediaPlayer nextPlayer = null;
    /**
     * The one stream whose descriptor is given to every player; it stays open until stop.
     */
    private FileInputStream stream = null;
    private int volume;
    /**
     * Read by the prepared callbacks at callback time, so players created later pick up the latest
     * volume.
     */
    private float gain;

    public LoopMediaPlayer( Context context, int resId, int volume )
    {
        gain = VolumeUtils.logVolume( volume );
        this.volume = volume;
        try
        {
            stream = new FileInputStream( SoundStore.getFile( resId ) );
            currentPlayer = new MediaPlayer();

            if( stream != null )
            {
                currentPlayer.setDataSource( stream.getFD() );
                currentPlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared( MediaPlayer mp )
                    {
                        mp.setVolume( gain, gain );
                        mp.start();
                        prepareNext();
                    }
                } );
                currentPlayer.setOnErrorListener( new MediaPlayer.OnErrorListener()
                {
                    @Override
                    public boolean onError( MediaPlayer mp, int what, int extra )
                    {
                        AmbienceApplication.logEvent( "my_errors_mp", "Error current player. What: " + what + " - Extra: " + extra );
                        return false;
                    }
                } );

                // Synchronous prepare; the prepared listener set above then starts playback and
                // prepares the next player.
                currentPlayer.prepare();
            }
            else
            {
                AmbienceApplication.logEvent( "my_errors_mp", "Current player is null" );
            }
        }
        catch( DecryptionException exception )
        {
            AmbienceApplication.logEvent( "my_errors_mp", exception.getMessage() );
            Toast.makeText( context, R.string.error_decryption, Toast.LENGTH_SHORT ).show();
        }
        catch( Exception exception )
        {
            AmbienceApplication.logEvent( "my_errors_mp", "Exception on creation current player: " + exception.getMessage() );
            Toast.makeText( context, R.string.error_decryption, Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Creates a new player on the same descriptor and, once it is prepared, sets it as
     * currentPlayer's successor and installs the completion listener. If this throws, it is only
     * logged and no successor is linked, so playback stops when the current pass ends.
     */
    private void prepareNext()
    {
        try
        {
            nextPlayer = new MediaPlayer();

            if( stream != null )
            {
                nextPlayer.setDataSource( stream.getFD() );
                nextPlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared( MediaPlayer mp )
                    {
                        mp.setVolume( gain, gain );
                        // currentPlayer is read when the callback runs, so after a completion it
                        // refers to the promoted player.
                        currentPlayer.setNextMediaPlayer( mp );
                        // Installing the listener here, after the successor is ready, means a
                        // completion only promotes a player already linked by setNextMediaPlayer.
                        currentPlayer.setOnCompletionListener( completionListener );
                    }
                } );
                nextPlayer.setOnErrorListener( new MediaPlayer.OnErrorListener()
                {
                    @Override
                    public boolean onError( MediaPlayer mp, int what, int extra )
                    {
                        AmbienceApplication.logEvent( "my_errors_mp", "Error next player. What: " + what + " - Extra: " + extra );
                        return false;
                    }
                } );

                nextPlayer.prepare();

            }
            else
            {
                AmbienceApplication.logEvent( "my_errors_mp", "Next player is null" );
            }
        }
        catch( Exception exception )
        {
            AmbienceApplication.logEvent( "my_errors_mp", "Exception on creation next player: " + exception.getMessage() );
        }
    }

    /**
     * Runs when currentPlayer finishes, by which point MediaPlayer has moved on to the linked
     * successor. The finished player is then released, nextPlayer becomes currentPlayer, and a new
     * successor is prepared.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion( final MediaPlayer mp )
        {
            mp.reset();
            mp.release();
            currentPlayer = nextPlayer;
            prepareNext();
        }
    };

    @Override
    public void setVolume( int volume )
    {
        gain = VolumeUtils.logVolume( volume );
        this.volume = volume;
        // Both players are updated so the new volume holds across the next hand-over; for example
        // 90 sets gain 0.5 on each.
        try
        {
            if( currentPlayer != null )
                currentPlayer.setVolume( gain, gain );
            if( nextPlayer != null )
                nextPlayer.setVolume( gain, gain );
        }
        catch( Exception exception )
        {
            AmbienceApplication.logEvent( "my_errors_mp", "Exception on update volume: " + exception.getMessage() );
        }
    }

    @Override
    public void pause()
    {
        try
        {
            // Only currentPlayer is paused, because the successor has not been started by this
            // class.
            if( (currentPlayer != null) && currentPlayer.isPlaying() )
                currentPlayer.pause();
        }
        catch( Exception exception )
        {
            AmbienceApplication.logEvent( "my_errors_mp", "Exception on pause: " + exception.getMessage() );
        }
    }

    @Override
    public int getVolume()
    {
        return volume;
    }

    @Override
    public void play()
    {
        try
        {
            if( (currentPlayer != null) && !currentPlayer.isPlaying() )
                currentPlayer.start();
        }
        catch( Exception exception )
        {
            AmbienceApplication.logEvent( "my_errors_mp", "Exception on play: " + exception.getMessage() );
        }
    }

    @Override
    public void stop()
    {
        try
        {
            if( stream != null )
            {
                stream.close();
                stream = null;
            }

            if( currentPlayer != null )
            {
                currentPlayer.stop();
                currentPlayer.reset();
                currentPlayer.release();
                currentPlayer = null;
            }

            if( nextPlayer != null )
            {
                nextPlayer.release();
                nextPlayer = null;
            }
        }
        catch( Exception exception )
        {
            // A failure partway through skips the rest of the block, leaving the later fields
            // still set.
            AmbienceApplication.logEvent( "my_errors_mp", "Exception on stop: " + exception.getMessage() );
        }
    }
}
