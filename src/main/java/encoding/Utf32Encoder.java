/*
 * Writes each code point as four bytes in the chosen order, first joining a valid high/low
 * surrogate pair into one supplementary code point. getByteCount scans the chars instead of
 * encoding them. A valid pair counts as one four-byte unit, and every other char, a lone surrogate
 * included, also counts as four bytes.
 */
package encoding;

import app.arrays.CharCategories;
import app.arrays.encoding.CodingErrorAction2;

public class Utf32Encoder extends SurrogateEncoder {

    private boolean bigEndian;

    public Utf32Encoder(boolean bigEndian, CodingErrorAction2 context) {
        super(context);
        this.bigEndian = bigEndian;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count, boolean flush) {
        // i is the exclusive end of the counted range.
        int i = index + count;
        int byteCount = 0;
        while (index < i) {
            if (CharCategories.isSurrogate(chars[index])) {
                int temp = index + 1;
                // Only a high surrogate followed by a low one is skipped over as a pair; any other
                // surrogate still counts as one four-byte unit, e.g. a pair plus 'A' gives 8.
                if ((temp >= chars.length) ||
                        !CharCategories.isHighSurrogate(chars[index])
                        || !CharCategories.isLowSurrogate(chars[temp])) {
                    // Invalid surrogate
                } else {
                    index = temp;
                }
            }
            byteCount += 4;
            index++;
        }
        return byteCount;
    }

    @Override
    protected int getMaxByteCount(int charCount) {
        // Four bytes per char plus one spare char, e.g. 3 chars give 16.
        return (charCount + 1) << 2;
    }

    @Override
    protected final void encodeSurrogatePair(EncoderBuffer buffer, char high,
                                             char low) {
        // e.g. 0xD83D and 0xDE00 combine to 0x1F600, written as 00 01 F6 00 in big-endian order.
        encodeCodePoint(buffer, Character.toCodePoint(high, low));
    }

    @Override
    protected final void encodeCodePoint(EncoderBuffer buffer, int value) {
        if (bigEndian) {
            buffer.putByte((byte)(value >> 24));
            buffer.putByte((byte)(value >> 16));
            buffer.putByte((byte)(value >> 8));
            buffer.putByte((byte)value);
        } else {
            // Little-endian order shifts value down one byte at a time, lowest byte first.
            buffer.putByte((byte)value);
            value >>= 8;
            buffer.putByte((byte)value);
            value >>= 8;
            buffer.putByte((byte)value);
            value >>= 8;
            buffer.putByte((byte)value);
        }
    }

}
