package datasource;

import android.net.Uri;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Stand-in for ExoPlayer's file data source (ExoPlayer is not served; see engine.EnginePlayer). */
public final class FileSource implements DataReader {
    private RandomAccessFile file;
    private Uri uri;

    @Override
    public long open(SourceSpec spec) throws FileSourceException {
        try {
            file = new RandomAccessFile(spec.uri.getPath(), "r");
            uri = spec.uri;
            // This is always the whole file's length, because the spec has no position or length;
            // ExoPlayer's FileDataSource seeks to the spec's position first.
            return file.length();
        } catch (IOException e) {
            throw new FileSourceException(e);
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws FileSourceException {
        try {
            if (file != null) file.close();
        } catch (IOException e) {
            throw new FileSourceException(e);
        } finally {
            file = null;
        }
    }

    public static class FileSourceException extends IOException {
        public FileSourceException(IOException cause) {
            super(cause);
        }
    }
}
