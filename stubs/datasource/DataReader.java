package datasource;

import android.net.Uri;

import java.io.IOException;

/** Stand-in for ExoPlayer's data source (ExoPlayer is not served; see engine.EnginePlayer). */
public interface DataReader {
    /**
     * Unlike ExoPlayer's DataSource, this has no read method.
     */
    long open(SourceSpec spec) throws IOException;

    Uri getUri();

    void close() throws IOException;

    interface Factory {
        DataReader create();
    }
}
