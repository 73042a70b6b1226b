/*
 * Builds PGS subtitle data by hand and checks the cues PgsDecoder returns. segment() writes one
 * segment as a type byte, a 16-bit big-endian body length and the body. frame() chains them, and
 * withPalette decides whether the palette segment is included. decode() passes the whole buffer
 * and reads the cues at time 0.
 */
package subtitle.pgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.zip.Deflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import text.Cue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PgsDecoderTest {

    private static void segment(ByteArrayOutputStream out, int type, int... body) {
        out.write(type);
        out.write(body.length >> 8);
        out.write(body.length & 0xFF);
        for (int b : body) out.write(b);
    }

    /** Palette (index 1 opaque grey), a 2x2 bitmap of index 1, presentation at (480, 540) of 1920x1080. */
    private static byte[] frame(boolean withPalette) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (withPalette) segment(out, 20, 0, 0, 1, 128, 128, 128, 255);
        segment(out, 21, 0, 0, 0, 0x80, 0, 0, 8, 0, 2, 0, 2, 1, 1, 1, 1);
        segment(out, 22, 0x07, 0x80, 0x04, 0x38, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x01, 0xE0, 0x02, 0x1C);
        segment(out, 128);
        return out.toByteArray();
    }

    private static List<Cue> decode(byte[] data) {
        return new PgsDecoder().decode(data, data.length, false).getCues(0);
    }

    @Test
    public void decodesOneBitmapCuePlacedByFractions() {
        List<Cue> cues = decode(frame(true));
        assertEquals(1, cues.size());
        Cue cue = cues.get(0);
        // Placement is given as fractions of the 1920x1080 presentation: 480/1920 = 0.25 across
        // and 540/1080 = 0.5 down. The 2x2 bitmap spans 2/1920 of the width and 2/1080 of the
        // height.
        assertEquals(0.25f, cue.position, 1e-6);
        assertEquals(0.5f, cue.line, 1e-6);
        assertEquals(2f / 1920, cue.size, 1e-6);
        assertEquals(2f / 1080, cue.bitmapHeight, 1e-6);
        assertEquals(2, cue.bitmap.getWidth());
        assertEquals(0xFF808080, cue.bitmap.getPixel(1, 1));
    }

    @Test
    public void decodesAZlibCompressedStream() {
        byte[] plain = frame(true);
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        byte[] buffer = new byte[256];
        int length = deflater.deflate(buffer);
        // Deflater's default output starts with the zlib header byte 0x78, so the decoder is
        // handed a stream it must inflate first. The 256-byte buffer holds the whole deflated
        // frame.
        assertEquals(0x78, buffer[0] & 0xFF);
        byte[] compressed = java.util.Arrays.copyOf(buffer, length);
        assertEquals(1, decode(compressed).size());
    }

    @Test
    public void anIncompleteFrameGivesNoCue() {
        assertTrue(decode(frame(false)).isEmpty());
        // Without the palette no cue comes out. Cutting the full frame to 20 bytes keeps the
        // 10-byte palette segment but only part of the object segment, and none of the later
        // segments.
        byte[] truncated = java.util.Arrays.copyOf(frame(true), 20);
        assertTrue(decode(truncated).isEmpty());
    }
}
