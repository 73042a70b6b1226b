package engine;

/** Stand-in for ExoPlayer's playback error (ExoPlayer is not served; see EnginePlayer). */
public class PlaybackError extends Exception {
    /**
     * This carries only a message and a cause, without ExoPlayer's error code.
     */
    public PlaybackError(String message, Throwable cause) {
        super(message, cause);
    }
}
