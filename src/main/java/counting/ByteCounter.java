/*
 * Counts the bytes written and discards them, so output size can be measured without storing the
 * data.
 */
package counting;

import java.io.OutputStream;

final class ByteCounter extends OutputStream
{
    private long count = 0L;

    long getCount()
    {
        return this.count;
    }

    @Override
    public void write( int b)
    {
        ++this.count;
    }

    @Override
    public void write(byte[] buf)
    {
        this.count += buf.length;
    }

    @Override
    public void write(byte[] buf, int off, int len)
    {
        // For off 2 and len 3, buf needs at least 5 bytes; the final test catches an off + len
        // that overflows int.
        if((off >= 0)&&(off <= buf.length)&&(len >= 0)&&((off + len) <= buf.length)&&((off + len) >= 0))
        {
            this.count += len;
        }
        else
            {
            throw new IndexOutOfBoundsException();
        }

    }
}
