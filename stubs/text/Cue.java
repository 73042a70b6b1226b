package text;

import android.graphics.Bitmap;

/**
 * Stand-in for ExoPlayer's subtitle cue (ExoPlayer is not served): a bitmap cue placed by
 * fractions of the video size.
 */
public final class Cue {
    /**
     * Only bitmap cues exist here, while ExoPlayer's Cue also carries text and a line type.
     */
    public final Bitmap bitmap;
    public final float position;
    public final int positionAnchor;
    public final float line;
    public final int lineAnchor;
    public final float size;
    public final float bitmapHeight;

    public Cue(Bitmap bitmap, float position, int positionAnchor, float line, int lineAnchor, float size, float bitmapHeight) {
        this.bitmap = bitmap;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.line = line;
        this.lineAnchor = lineAnchor;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
    }
}
