/*
 * Decodes one sample of a PGS subtitle stream into bitmap cues. decode inflates the sample when it
 * is compressed, then walks it as a run of segments, each a type byte, a 16-bit size and a body.
 * Palette, bitmap-data and presentation segments fill the shared PgsFrameBuilder, and each end
 * segment turns the collected state into a Cue and clears it for the next one. The builder expands
 * run-length pixel data through the palette into an ARGB Bitmap placed as fractions of the video
 * size. The buffers and the Inflater are mutable fields reused from one call to the next.
 */
package subtitle.pgs;

import android.graphics.Bitmap;

import text.Cue;
import text.SimpleSubtitleDecoder;
import text.Subtitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

import util.ParsableByteArray;
import util.Util;

/**
 * Presentation Graphic Stream subtitle decoder.
 */
public final class PgsDecoder extends SimpleSubtitleDecoder {

    private final ParsableByteArray buffer = new ParsableByteArray();

    private final ParsableByteArray inflatedBuffer = new ParsableByteArray();

    private final PgsFrameBuilder frameBuilder = new PgsFrameBuilder();

    private Inflater inflater;

    public PgsDecoder() {
        super("PgsDecoder");
    }

    private void inflatePayload(ParsableByteArray header) {
        // 0x78 marks a zlib-compressed payload
        if (header.bytesLeft() > 0 && header.peekUnsignedByte() == 120) {
            // The Inflater is created for the first compressed sample and reused afterwards.
            if (this.inflater == null) {
                this.inflater = new Inflater();
            }
            // When inflation fails, the buffer keeps the original bytes and they are parsed as
            // they are.
            if (Util.inflate(header, this.inflatedBuffer, this.inflater)) {
                header.reset(this.inflatedBuffer.data, this.inflatedBuffer.limit());
            }
        }
    }

    private static Cue readSegment(ParsableByteArray buffer, PgsFrameBuilder frame) {
        int limit = buffer.limit();
        // Example: from position 10 the type and size reads move to 13, so a size of 5 gives next
        // = 18.
        int type = buffer.readUnsignedByte();
        int size = buffer.readUnsignedShort();
        int next = buffer.getPosition() + size;
        Cue cue = null;
        // A size reaching past the limit jumps to the end, which stops decode's loop without
        // reading a partial body.
        if (next > limit) {
            buffer.setPosition(limit);
        } else {
            // type 128 ends the segments of one cue
            if (type != 128) {
                switch (type) {
                    case 20:
                        frame.readPaletteSegment(buffer, size);
                        break;
                    case 21:
                        frame.readWindowSegment(buffer, size);
                        break;
                    case 22:
                        frame.readPresentationSegment(buffer, size);
                        break;
                }
            } else {
                cue = frame.buildCue();
                frame.reset();
            }
            // Moving to next after any reader, and for unknown types, keeps the walk aligned even
            // when a reader consumes fewer bytes than the size.
            buffer.setPosition(next);
        }
        return cue;
    }

    @Override
    protected Subtitle decode(byte[] data, int size, boolean reset) {
        ArrayList<Cue> cues = new ArrayList<>();
        this.buffer.reset(data, size);
        inflatePayload(this.buffer);
        // The builder is cleared for each sample so state left by an unterminated earlier sample
        // cannot leak into this one.
        this.frameBuilder.reset();
        // Three bytes is the smallest segment header, so fewer trailing bytes are ignored.
        while (this.buffer.bytesLeft() >= 3) {
            Cue cue = readSegment(this.buffer, this.frameBuilder);
            if (cue != null) {
                cues.add(cue);
            }
        }
        return new PgsSubtitle(Collections.unmodifiableList(cues));
    }

    private static final class PgsFrameBuilder {

        /**
         * 256 ARGB entries indexed by the palette byte; an entry that is never set stays 0, which
         * is fully transparent.
         */
        private final int[] palette;

        /**
         * Sized by the first bitmap-data fragment; its position counts the bytes received so far,
         * and buildCue needs it full.
         */
        private final ParsableByteArray pixelData;

        private int videoWidth;

        private int videoHeight;

        private int bitmapX;

        private int bitmapY;

        private int bitmapWidth;

        private int bitmapHeight;

        private boolean hasPalette;

        public PgsFrameBuilder() {
            this.palette = new int[256];
            this.pixelData = new ParsableByteArray();
        }

        private void readWindowSegment(ParsableByteArray buffer, int length) {
            if (length >= 4) {
                buffer.skipBytes(3);
                // After three skipped bytes, the high bit of the fourth marks a first fragment,
                // which carries a 24-bit length followed by width and height.
                boolean hasHeader = (128 & buffer.readUnsignedByte()) != 0;
                length -= 4;
                if (hasHeader) {
                    if (length < 7) {
                        return;
                    }
                    int bytesLeft = buffer.readUnsignedInt24();
                    if (bytesLeft < 4) {
                        return;
                    }
                    this.bitmapWidth = buffer.readUnsignedShort();
                    this.bitmapHeight = buffer.readUnsignedShort();
                    // The 24-bit length counts the 4 width and height bytes, so a value of 1004
                    // leaves a 1000-byte pixel buffer.
                    this.pixelData.reset(bytesLeft - 4);
                    length -= 7;
                }
                // Later fragments append at the current position, capped at the space left, so
                // surplus bytes are not copied.
                int position = this.pixelData.getPosition();
                int limit = this.pixelData.limit();
                if (position < limit && length > 0) {
                    int min = Math.min(length, limit - position);
                    buffer.readBytes(this.pixelData.data, position, min);
                    this.pixelData.setPosition(position + min);
                }
            }
        }

        private void readPresentationSegment(ParsableByteArray buffer, int length) {
            // Only the first 19 bytes are read: video width and height, 11 skipped bytes, then the
            // bitmap's x and y; readSegment skips the rest.
            if (length >= 19) {
                this.videoWidth = buffer.readUnsignedShort();
                this.videoHeight = buffer.readUnsignedShort();
                buffer.skipBytes(11);
                this.bitmapX = buffer.readUnsignedShort();
                this.bitmapY = buffer.readUnsignedShort();
            }
        }

        private void readPaletteSegment(ParsableByteArray buffer, int length) {
            // The body must be 2 header bytes plus 5 bytes per entry; a length of 17 gives 17 % 5
            // == 2 and 17 / 5 == 3 entries.
            if (length % 5 == 2) {
                buffer.skipBytes(2);
                // Clearing first makes every index not listed in this segment transparent.
                Arrays.fill(this.palette, 0);
                int entryCount = length / 5;
                int entry = 0;
                while (entry < entryCount) {
                    int index = buffer.readUnsignedByte();
                    int yValue = buffer.readUnsignedByte();
                    int crValue = buffer.readUnsignedByte();
                    int cbValue = buffer.readUnsignedByte();
                    int alpha = buffer.readUnsignedByte();
                    // Each channel is clamped to 0..255 and packed as alpha, red, green and blue
                    // from the high byte to the low one; Y 128 with Cr and Cb 128 makes cr and cb
                    // 0 and gives grey 128, 128, 128.
                    double luma = yValue;
                    double cr = crValue - 128;
                    double cb = cbValue - 128;
                    // YCrCb to ARGB
                    this.palette[index] = (Util.constrainValue((int) ((luma - (0.34414d * cb)) - (cr * 0.71414d)), 0, 255) << 8) | (alpha << 24) | (Util.constrainValue((int) ((1.402d * cr) + luma), 0, 255) << 16) | Util.constrainValue((int) (luma + (1.772d * cb)), 0, 255);
                    entry++;
                }
                this.hasPalette = true;
            }
        }

        public Cue buildCue() {
            // A missing dimension, a missing palette or partly received pixel data yields no cue.
            if (this.videoWidth == 0 || this.videoHeight == 0 || this.bitmapWidth == 0 || this.bitmapHeight == 0 || this.pixelData.limit() == 0 || this.pixelData.getPosition() != this.pixelData.limit() || !this.hasPalette) {
                return null;
            }
            // The product is taken as a long so that an oversized width times height is rejected
            // rather than overflowing the array size.
            long pixelCount = (long) this.bitmapWidth * this.bitmapHeight;
            if (pixelCount > Integer.MAX_VALUE) {
                return null;
            }
            this.pixelData.setPosition(0);
            int[] pixels = new int[(int) pixelCount];
            int pixelIndex = 0;
            // A nonzero byte is one pixel in that palette colour; a zero byte starts an escape
            // read from the flags byte that follows.
            while (pixelIndex < pixels.length && this.pixelData.bytesLeft() > 0) {
                int colorIndex = this.pixelData.readUnsignedByte();
                int nextIndex;
                if (colorIndex != 0) {
                    nextIndex = pixelIndex + 1;
                    pixels[pixelIndex] = this.palette[colorIndex];
                } else {
                    int flags = this.pixelData.readUnsignedByte();
                    if (flags == 0) {
                        // end of line
                        continue;
                    }
                    // run-length encoded pixels
                    int runLength = (flags & 64) == 0 ? flags & 63 : ((flags & 63) << 8) | this.pixelData.readUnsignedByte();
                    // Bit 6 widens the run to 14 bits using the next byte, and bit 7 reads a
                    // palette colour, otherwise the run is transparent 0; flags 0x83 then 0x07
                    // paint 3 pixels of palette[7], while flags 0x45 then 0x10 leave (5 << 8) | 16
                    // = 1296 transparent pixels.
                    int color = (flags & 128) == 0 ? 0 : this.palette[this.pixelData.readUnsignedByte()];
                    // Runs are clipped to the bitmap, and pixels that are never reached stay 0.
                    nextIndex = Math.min(runLength + pixelIndex, pixels.length);
                    Arrays.fill(pixels, pixelIndex, nextIndex, color);
                }
                pixelIndex = nextIndex;
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
            int width = this.videoWidth;
            int height = this.videoHeight;
            // Position and size are fractions of the video frame, so a bitmapX of 480 on a
            // 1920-wide video gives 0.25.
            return new Cue(bitmap, (float) bitmapX / width, 0, (float) bitmapY / height, 0, (float) bitmapWidth / width, (float) bitmapHeight / height);
        }

        public void reset() {
            this.videoWidth = 0;
            this.videoHeight = 0;
            this.bitmapX = 0;
            this.bitmapY = 0;
            this.bitmapWidth = 0;
            this.bitmapHeight = 0;
            // Resetting pixelData to zero length makes buildCue refuse until a new first fragment
            // arrives; palette values remain but hasPalette is cleared.
            this.pixelData.reset(0);
            this.hasPalette = false;
        }
    }
}
