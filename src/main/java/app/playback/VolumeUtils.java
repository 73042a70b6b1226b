package app.playback;

public class VolumeUtils {

    // Maps a 0-100 slider value to a logarithmic gain
    public static float logVolume( int volume )
    {
        // For example, 0 gives 0, 90 gives 1 - log 10 / log 100 = 0.5, and 99 and 100 give 1.
        return 1 - (float) Math.log( Math.max( 1, 100 - volume ) ) / (float) Math.log( 100 );
    }
}
