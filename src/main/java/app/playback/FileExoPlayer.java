/*
 * Plays a file from SoundStore through an EnginePlayer that the constructor builds, prepares and
 * starts. The file for the id is opened as a FileSource, read by a StreamSource using the default
 * extractor set, and wrapped in a RepeatingSource. Decryption failures and any other setup failure
 * are both logged and shown with the same decryption error toast. Volume is stored as the slider
 * value and applied as a log gain.
 */
package app.playback;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import datasource.DataReader;
import datasource.FileSource;
import datasource.SourceSpec;

import engine.EnginePlayer;

import extract.ExtractorSet;

import it.mm.android.ambience.AmbienceApplication;
import it.mm.android.ambience.R;

import media.RepeatingSource;
import media.StreamSource;

import storage.DecryptionException;
import storage.SoundStore;

public class FileExoPlayer implements AudioPlayer
{
    private final EnginePlayer player;
    /**
     * Opened in the constructor, returned as-is by the reader factory, and closed in stop; it
     * stays null if an exception is thrown before it is created.
     */
    private FileSource dataSource;
    private int volume;

    public FileExoPlayer( final Context context, int resId, int volume )
    {
        this.volume = volume;
        player = new EnginePlayer.Builder( context ).build();
        try
        {
            Uri uri = Uri.fromFile( SoundStore.getFile( resId ) );

            SourceSpec dataSpec = new SourceSpec( uri );
            dataSource = new FileSource();
            dataSource.open( dataSpec );

            DataReader.Factory dataSourceFactory = new DataReader.Factory()
            {
                @Override
                public DataReader create()
                {
                    return dataSource;
                }
            };

            StreamSource audioSource = new StreamSource.Factory(
                    dataSourceFactory, ExtractorSet.DEFAULT ).create( dataSource.getUri() );

            // Unlike CustomExoPlayer, no error listener is added, so playback errors are not
            // logged here.
            player.prepare( new RepeatingSource( audioSource ) );
            player.setVolume(VolumeUtils.logVolume(volume));

            play();

        }
        catch( DecryptionException exception )
        {
            // DecryptionException gets its own catch only to log its bare message; the toast
            // matches the general case.
            AmbienceApplication.logEvent( "my_errors_mp", exception.getMessage() );
            Toast.makeText( context, R.string.error_decryption, Toast.LENGTH_SHORT ).show();
        }
        catch( Exception exception )
        {
            AmbienceApplication.logEvent( "my_errors_mp", "Exception on creation SimpleExoPlayer: " + exception.getMessage() );
            Toast.makeText( context, R.string.error_decryption, Toast.LENGTH_SHORT ).show();
        }
    }

    @Override
    public void setVolume( int volume )
    {
        this.volume = volume;
        player.setVolume(VolumeUtils.logVolume( volume ));
    }

    @Override
    public void pause()
    {
        player.setPlayWhenReady( false );
    }

    @Override
    public int getVolume()
    {
        return volume;
    }

    @Override
    public void play()
    {
        player.setPlayWhenReady( true );
    }

    @Override
    public void stop()
    {
        try
        {
            if( dataSource != null )
                dataSource.close();
        }
        catch( FileSource.FileSourceException exception )
        {
            AmbienceApplication.logEvent( "my_errors_mp", "Exception on closing fileDataSource: " + exception.getMessage() );
        }
        // Reached even if closing the source fails, since that exception is only logged.
        player.stop();
        player.release();
    }
}
