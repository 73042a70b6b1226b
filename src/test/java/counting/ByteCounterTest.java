/*
 * Checks that ByteCounter adds up the byte lengths of all three write forms, and rejects slices
 * outside the buffer without counting them.
 */
package counting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ByteCounterTest {

    @Test
    public void countsEachWriteForm() {
        ByteCounter counter = new ByteCounter();
        counter.write(7);
        counter.write(new byte[5]);
        counter.write(new byte[10], 2, 6);
        // 1 for the single byte, 5 for the whole array and 6 for the slice length (the offset 2
        // isn't counted) give 12.
        assertEquals(12, counter.getCount());
    }

    @Test
    public void rejectsSlicesOutsideTheBuffer() {
        ByteCounter counter = new ByteCounter();
        byte[] buf = new byte[4];
        assertThrows(IndexOutOfBoundsException.class, () -> counter.write(buf, -1, 2));
        assertThrows(IndexOutOfBoundsException.class, () -> counter.write(buf, 3, 2));
        assertThrows(IndexOutOfBoundsException.class, () -> counter.write(buf, 1, -1));
        // 2 + Integer.MAX_VALUE overflows int, yet the call must still be caught as out of bounds.
        assertThrows(IndexOutOfBoundsException.class, () -> counter.write(buf, 2, Integer.MAX_VALUE));
        // A zero-length slice at offset 4, equal to the length, is allowed and adds nothing; the
        // rejected calls above added nothing either.
        counter.write(buf, 4, 0);
        assertEquals(0, counter.getCount());
    }
}
