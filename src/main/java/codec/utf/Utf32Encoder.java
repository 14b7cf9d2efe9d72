/*
 * Writes each code point as four bytes in the chosen byte order, joining a high and a low
 * surrogate into one code point first.
 */
package codec.utf;

import app.arrays.CharCategories;
import app.encoding.EncoderFallback2;

public class Utf32Encoder extends SurrogateAwareEncoder {
    private boolean bigEndian;

    public Utf32Encoder(boolean bigEndian, EncoderFallback2 fallback) {
        super(fallback);
        this.bigEndian = bigEndian;
    }

    @Override
    public  int getByteCount(char[] chars, int index, int count, boolean flush) {
        // A high surrogate followed by a low one counts once, and any other char, including a lone
        // surrogate, counts four bytes. For example, 'a' plus one pair is three chars and 8 bytes.
        int byteCount = 0;
        int end = index + count;

        while (index < end) {
            char c = chars[index];
            if (CharCategories.isSurrogate(c)) {
                if (index + 1 < chars.length &&
                        CharCategories.isHighSurrogate(chars[index])
                        && CharCategories.isLowSurrogate(chars[index + 1])) {
                    index++; // Skip low surrogate
                }
            }
            byteCount += 4;
            index++;
        }
        return byteCount;
    }

    @Override
    protected int getMaxByteCount(int count) {
        // This is four bytes per char plus one char more, so 3 chars allow 16.
        return (count + 1) << 2;
    }

    @Override
    protected final void encodeSurrogatePair(EncodeBuffer buffer, char high, char low) {
        // For example, high 0xD800 with low 0xDC00 gives 0x10000, written big-endian as 00 01 00
        // 00.
        int codePoint = Character.toCodePoint(high, low);
        encodeUnit(buffer, codePoint);
    }

    @Override
    protected final void encodeUnit(EncodeBuffer buffer, int unit) {
        if (bigEndian) {
            buffer.writeByte((byte)(unit >> 24));
            buffer.writeByte((byte)(unit >> 16));
            buffer.writeByte((byte)(unit >> 8));
            buffer.writeByte((byte) unit);
        } else {
            buffer.writeByte((byte)unit);
            buffer.writeByte((byte)(unit >> 8));
            buffer.writeByte((byte)(unit >> 16));
            buffer.writeByte((byte)(unit >> 24));
        }
    }
}
