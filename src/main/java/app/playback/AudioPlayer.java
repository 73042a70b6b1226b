/*
 * Common controls for a sound player: int volume, play, pause and stop.
 */
package app.playback;

public interface AudioPlayer
{
    void setVolume( int volume );

    void pause();

    int getVolume();

    void play();

    void stop();
}
