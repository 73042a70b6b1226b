package text;

/** Stand-in for ExoPlayer's subtitle decoder base (ExoPlayer is not served). */
public abstract class SimpleSubtitleDecoder {
    /**
     * The name is ignored, and nothing here calls decode, unlike ExoPlayer's base class.
     */
    protected SimpleSubtitleDecoder(String name) {
    }

    /** Decodes size bytes of data; reset says the decoder's state must not carry over. */
    protected abstract Subtitle decode(byte[] data, int size, boolean reset);
}
