package datasource;

import android.net.Uri;

/** Stand-in for ExoPlayer's data spec (ExoPlayer is not served; see engine.EnginePlayer). */
public final class SourceSpec {
    /**
     * This holds only a URI, while ExoPlayer's DataSpec also carries a position and a length.
     */
    public final Uri uri;

    public SourceSpec(Uri uri) {
        this.uri = uri;
    }
}
