package datasource;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.IOException;

/** Stand-in for ExoPlayer's content data source (ExoPlayer is not served; see engine.EnginePlayer). */
public final class ContentSource implements DataReader {
    private final Context context;
    private AssetFileDescriptor descriptor;
    private Uri uri;

    public ContentSource(Context context) {
        this.context = context;
    }

    @Override
    public long open(SourceSpec spec) throws ContentSourceException {
        try {
            descriptor = context.getContentResolver().openAssetFileDescriptor(spec.uri, "r");
            if (descriptor == null) {
                throw new IOException("No content at " + spec.uri);
            }
            uri = spec.uri;
            // This returns the descriptor's length as is, which can be
            // AssetFileDescriptor.UNKNOWN_LENGTH; ExoPlayer's ContentDataSource instead works the
            // length out from the file channel and the spec's position.
            return descriptor.getLength();
        } catch (IOException | RuntimeException e) {
            throw new ContentSourceException(e);
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws ContentSourceException {
        try {
            if (descriptor != null) descriptor.close();
        } catch (IOException e) {
            throw new ContentSourceException(e);
        } finally {
            descriptor = null;
        }
    }

    public static class ContentSourceException extends IOException {
        public ContentSourceException(Exception cause) {
            super(cause);
        }
    }
}
