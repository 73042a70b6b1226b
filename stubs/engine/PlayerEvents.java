package engine;

/** Stand-in for ExoPlayer's player events (ExoPlayer is not served; see EnginePlayer). */
public interface PlayerEvents {
    interface Listener {
        /**
         * Only the error callback exists here, while ExoPlayer's Player.Listener has many default
         * callbacks.
         */
        void onError(PlaybackError error);
    }
}
