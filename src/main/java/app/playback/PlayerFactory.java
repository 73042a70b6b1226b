/*
 * Picks one AudioPlayer implementation and logs which one was chosen.
 */
package app.playback;

import android.content.Context;

import it.mm.android.ambience.AmbienceApplication;

public class PlayerFactory
{
    /**
     * useCustom is checked first, so it wins over loopback; with both false the file-based engine
     * player is used.
     */
    public static AudioPlayer create( Context context, boolean loopback, int resId, int volume, boolean useCustom )
    {
        if( useCustom )
        {
            AmbienceApplication.logEvent( "my_player", "CustomExoPlayer" );
            return new CustomExoPlayer( context, resId, volume );
        }
        if( loopback )
        {
            AmbienceApplication.logEvent( "my_player", "LoopMediaPlayer" );
            return new LoopMediaPlayer( context, resId, volume );
        }

        AmbienceApplication.logEvent( "my_player", "MyExoPlayer" );
        return new FileExoPlayer( context, resId, volume );
    }
}
