package extract;

/** Stand-in for ExoPlayer's extractor set (ExoPlayer is not served; see engine.EnginePlayer). */
public final class ExtractorSet {
    /**
     * This holds no extractors, and StreamSource.Factory ignores it.
     */
    public static final ExtractorSet DEFAULT = new ExtractorSet();

    private ExtractorSet() {
    }
}
