/*
 * Plays a MediaStore audio item through an EnginePlayer that the constructor builds, prepares and
 * starts. The id is appended to the external audio content URI, opened as a ContentSource, and
 * read through a StreamSource wrapped in a RepeatingSource. Playback errors are logged and toasted
 * by a listener, and setup failures by the catch block. Volume is stored as the slider value and
 * sent to the engine as a log gain from VolumeUtils.
 */
package app.playback;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import datasource.ContentSource;
import datasource.DataReader;
import datasource.SourceSpec;

import engine.EnginePlayer;
import engine.PlaybackError;
import engine.PlayerEvents;

import it.mm.android.ambience.AmbienceApplication;
import it.mm.android.ambience.R;

import media.RepeatingSource;
import media.StreamSource;

public class CustomExoPlayer implements AudioPlayer
{
    private final EnginePlayer player;
    private int volume;
    /**
     * Opened in the constructor and closed in stop; the reader factory hands back this same open
     * instance rather than a new reader.
     */
    private ContentSource dataSource;

    public CustomExoPlayer( final Context context, int resId, int volume )
    {
        this.volume = volume;
        player = new EnginePlayer.Builder( context ).build();

        // resId is used as a MediaStore row id, not an Android resource id: for example 42 gives
        // the external audio content URI ending in /42.
        Uri uri = ContentUris.withAppendedId( MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, resId );

        try
        {
            SourceSpec dataSpec = new SourceSpec( uri );

            dataSource = new ContentSource( context );
            dataSource.open( dataSpec );

            DataReader.Factory dataSourceFactory = new DataReader.Factory()
            {
                @Override
                public DataReader create()
                {
                    return dataSource;
                }
            };

            StreamSource audioSource = new StreamSource.Factory( dataSourceFactory ).create( dataSource.getUri() );

            player.prepare( new RepeatingSource( audioSource ) );
            player.setVolume(VolumeUtils.logVolume(volume));
            player.addListener( new PlayerEvents.Listener()
            {
                @Override
                public void onError( PlaybackError error )
                {
                    AmbienceApplication.logEvent( "my_errors_mp", "CustomExoPlayer: Unsupported format" );
                    Toast.makeText( context, R.string.error_unsupported_format, Toast.LENGTH_LONG ).show();
                }
            } );

            // Any exception above is caught below, and player stays non-null, so the other methods
            // can still be called on it.
            play();
        }
        catch( Exception exception )
        {
            AmbienceApplication.logEvent( "my_errors_mp", "CustomExoPlayer: " + exception.getMessage() );
            Toast.makeText( context, R.string.error_no_sound_device, Toast.LENGTH_LONG ).show();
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
        catch( ContentSource.ContentSourceException exception )
        {
            AmbienceApplication.logEvent( "my_errors_mp", "Exception on closing contentDataSource: " + exception.getMessage() );
        }
        // Reached even when closing the source fails, because that exception is caught and only
        // logged.
        player.stop();
        player.release();
    }
}
