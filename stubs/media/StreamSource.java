package media;

import android.net.Uri;

import datasource.DataReader;
import extract.ExtractorSet;

/** Stand-in for ExoPlayer's progressive media source (ExoPlayer is not served; see engine.EnginePlayer). */
public class StreamSource {
    private final Uri uri;

    protected StreamSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Factory {
        /**
         * Both constructors ignore their arguments, so the chosen data source and extractors never
         * affect playback.
         */
        public Factory(DataReader.Factory dataFactory) {
        }

        public Factory(DataReader.Factory dataFactory, ExtractorSet extractors) {
        }

        public StreamSource create(Uri uri) {
            return new StreamSource(uri);
        }
    }
}
