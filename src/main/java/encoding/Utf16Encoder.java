/*
 * Writes each char as two bytes in the chosen byte order, using SurrogateEncoder's surrogate
 * checks, and emits a valid pair as its two chars unchanged; getByteCount just doubles the char
 * count without encoding.
 */
package encoding;

import app.arrays.encoding.CodingErrorAction2;

public class Utf16Encoder extends SurrogateEncoder {

    private boolean bigEndian;

    public Utf16Encoder(boolean bigEndian, CodingErrorAction2 context) {
        super(context);
        this.bigEndian = bigEndian;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count, boolean flush) {
        // Two bytes per char without scanning, e.g. 5 chars give 10.
        return count << 1;
    }

    @Override
    protected int getMaxByteCount(int charCount) {
        // One spare char is added before doubling, e.g. 4 chars give 10 bytes.
        return (int)(charCount + 1L) << 1;
    }

    @Override
    protected final void encodeSurrogatePair(EncoderBuffer buffer, char high,
                                             char low) {
        encodeCodePoint(buffer, high);
        encodeCodePoint(buffer, low);
    }

    @Override
    protected final void encodeCodePoint(EncoderBuffer buffer, int value) {
        // Only the low 16 bits of value are written, e.g. 0x20AC gives 0x20 0xAC here and 0xAC
        // 0x20 in little-endian order.
        if (bigEndian) {
            buffer.putByte((byte)(value >> 8));
            buffer.putByte((byte)value);
        } else {
            buffer.putByte((byte)value);
            value >>= 8;
            buffer.putByte((byte)value);
        }
    }

}
