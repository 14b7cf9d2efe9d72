/*
 * Reads single bits, highest first, from count bytes of a buffer starting at offset. A byte that
 * follows a 0xff byte gives only its lower seven bits. Once the window is used up it keeps
 * supplying 0xff, so reset must be called before the first readBit and again for each new window.
 */
package image.jpeg2000;

public class BitReader {
    private long length;
    private byte c;     // current byte
    private long bits;  // bits left to read from c
    private long pos;
    private byte[] data;
    private long start;

    public void reset(byte[] buffer, long offset, long count) {
        data = buffer;
        start = offset;
        length = count;
        pos = 0;
        c = 0;
        bits = 0;
    }

    /**
     * Reads a bit.
     * Note: after a 0xff byte, the first bit of the next byte is a stuffed bit
     * and is discarded.
     *
     * @return the bit that was read.
     */
    public long readBit() {
        // bits counts the bits still unread in c; zero means the next byte must be loaded. The
        // masks compare the counters as unsigned 32-bit values.
        if ((bits & 4294967295L) == 0) {
            bits = 8;

            // Past the end, pos stays put and c becomes all ones, so further reads return 1
            // without touching data.
            if ((pos & 4294967295L) == (length & 4294967295L)) {
                c = -1; // 0xff
            } else {
                // if the previous byte was 0xff, skip the stuffed bit of this byte.
                if ((c & 255) == 255L) {
                    // Reading only seven bits skips bit 7 of this byte; for bytes ff 80 the reader
                    // returns eight ones, then seven zeros.
                    bits = 7;
                }

                c = data[(int) ((start & 4294967295L) + (pos & 4294967295L))];
                pos += 1;
            }
        }

        bits -= 1;
        // bits runs down from 8 (or 7) to 0, so the shift selects bits 7..0 of c in turn.
        return (long) (((c & 255) >> ((int) bits)) & 1) & 4294967295L;
    }
}
