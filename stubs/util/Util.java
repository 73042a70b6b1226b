package util;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/** Stand-in for ExoPlayer's utilities (ExoPlayer is not served): the two that PgsDecoder uses. */
public final class Util {

    public static int constrainValue(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Inflates the bytes left in input into output, which is reset to hold them. Returns false,
     * leaving input as it was, when the data is not a complete zlib stream.
     */
    public static boolean inflate(ParsableByteArray input, ParsableByteArray output, Inflater inflater) {
        if (input.bytesLeft() <= 0) {
            return false;
        }
        byte[] result = output.data.length < input.bytesLeft() ? new byte[input.bytesLeft() * 2] : output.data;
        // A null inflater throws here, while ExoPlayer's Util.inflate makes a new Inflater when it
        // is given null.
        inflater.reset();
        inflater.setInput(input.data, input.getPosition(), input.bytesLeft());
        int length = 0;
        try {
            while (!inflater.finished()) {
                if (length == result.length) {
                    result = java.util.Arrays.copyOf(result, result.length * 2);
                }
                int inflated = inflater.inflate(result, length, result.length - length);
                if (inflated == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return false;
                }
                length += inflated;
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
        output.reset(result, length);
        return true;
    }

    private Util() {
    }
}
