/*
 * Writes each UTF-16 code unit as two bytes in the byte order chosen at construction, and writes a
 * surrogate pair as its two units unchanged.
 */
package codec.utf;

import app.encoding.EncoderFallback2;

public class Utf16Encoder extends SurrogateAwareEncoder {
    private boolean bigEndian;

    public Utf16Encoder(boolean bigEndian, EncoderFallback2 fallback) {
        super(fallback);
        this.bigEndian = bigEndian;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count, boolean flush) {
        // Counts two bytes per char without reading the chars or consulting the fallback.
        return count * 2;
    }

    @Override
    protected int getMaxByteCount(int count) {
        return (count + 1) * 2;
    }

    @Override
    protected final void encodeSurrogatePair(EncodeBuffer buffer, char high, char low) {
        encodeUnit(buffer, high);
        encodeUnit(buffer, low);
    }

    @Override
    protected final void encodeUnit(EncodeBuffer buffer, int unit) {
        // Only the low 16 bits are written. For example, 0x1234 gives 0x12, 0x34 big-endian and
        // 0x34, 0x12 little-endian, where the shift lets the shared last write emit the high byte.
        if (bigEndian) {
            buffer.writeByte((byte)(unit >> 8));
        } else {
            buffer.writeByte((byte)unit);
            unit >>= 8;
        }
        buffer.writeByte((byte)unit);
    }
}
