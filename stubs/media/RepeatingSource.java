package media;

/** Stand-in for ExoPlayer's looping media source (ExoPlayer is not served; see engine.EnginePlayer). */
public class RepeatingSource extends StreamSource {
    public RepeatingSource(StreamSource source) {
        // This keeps only the URI and has no loop count; EnginePlayer loops any RepeatingSource
        // forever.
        super(source.getUri());
    }
}
