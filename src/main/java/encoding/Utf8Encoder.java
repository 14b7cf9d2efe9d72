/*
 * Encodes chars as UTF-8. A char below 0x80 takes one byte, a char below 0x800 takes two, any
 * other non-surrogate takes three, and a valid surrogate pair joined into one code point takes
 * four. A lone surrogate goes through SurrogateEncoder's fallback. getByteCount uses the same
 * thresholds without writing anything; for a surrogate that is not part of a pair it runs the
 * fallback result and sizes each replacement char the same way. encodeNext sorts chars itself
 * rather than going through encodeChar.
 */
package encoding;

import app.arrays.CharCategories;
import app.arrays.encoding.CodingErrorAction2;

import java.util.ArrayList;
import java.util.List;

public class Utf8Encoder extends SurrogateEncoder {

    public Utf8Encoder(CodingErrorAction2 context) {
        super(context);
    }

    private static boolean isAscii(char c) {
        return (c < (char)0x80);
    }

    private static void encodeTwoBytes(EncoderBuffer buffer, char c2) {
        // e.g. 0xE9 gives (0xE9>>6)|0xC0 = 0xC3 and (0xE9&0x3F)|0x80 = 0xA9.
        buffer.putByte((byte)((c2 >> 6) | 0xC0));
        buffer.putByte((byte)((c2 & 0x3F) | 0x80));
    }

    private static boolean isTwoByte(char c) {
        return (c < (char)0x0800);
    }

    /**
     * Only meaningful once isAscii and isTwoByte have failed; by itself it is also true for ASCII
     * chars.
     */
    private static boolean isThreeByte(char c) {
        return !CharCategories.isSurrogate(c);
    }

    private static void encodeThreeBytes(EncoderBuffer buffer, char c2) {
        // e.g. 0x20AC gives 0xE2 0x82 0xAC.
        buffer.putByte((byte)((c2 >> 12) | 0xE0));
        buffer.putByte((byte)(((c2 >> 6) & 0x3F) | 0x80));
        buffer.putByte((byte)((c2 & 0x3F) | 0x80));
    }

    @Override
    public int getByteCount(char[] chars, int index, int count, boolean flush) {
        int byteCount = 0;
        // Counting keeps no held state, so a trailing high surrogate goes to the fallback branch
        // like any lone surrogate.
        var cursor = new CharCursor(chars, index, count, flush);
        while (cursor.index < cursor.limit) {
            char c = cursor.chars[cursor.index++];
            if (isAscii(c)) {
                ++byteCount;
            } else if (isTwoByte(c)) {
                byteCount += 2;
            } else if (isThreeByte(c)) {
                byteCount += 3;
            } else {
                // Reached only for surrogates; one that CharCategories.isSurrogatePair accepts together
                // with the next char in range counts as a single four-byte sequence.
                if (cursor.index < cursor.limit &&
                        CharCategories.isSurrogatePair(c, cursor.chars[cursor.index])) {
                    ++cursor.index;
                    byteCount += 4;
                } else {
                    // Byte count for fallback
                    int startIndex = cursor.index;
                    // cursor.index is already past c, so startIndex is the index after it; the
                    // fallback chars are drained into a list first so they can be sized
                    // afterwards, and a false result adds nothing.
                    List<Character> chars2 = new ArrayList<Character>();
                    if (fallbackBuffer.encodeResult(c, startIndex)) {
                        while (fallbackBuffer.length() > 0) {
                            chars2.add(fallbackBuffer.character());
                        }
                        fallbackBuffer.drain();
                    }
                    for (Character ch : chars2) {
                        if (isAscii(ch)) {
                            byteCount++;
                        } else if (isTwoByte(ch)) {
                            byteCount += 2;
                        } else if (isThreeByte(ch)) {
                            byteCount += 3;
                        } else {
                            // A replacement char that is itself a surrogate counts as four bytes.
                            byteCount += 4;
                        }
                    }
                }
            }
        }
        return byteCount;
    }

    @Override
    protected int getMaxByteCount(int charCount) {
        // Three bytes per char plus one spare char, e.g. 2 chars give 9.
        return (charCount + 1) * 3;
    }

    @Override
    protected final void encodeSurrogatePair(EncoderBuffer buffer, char high,
                                             char low) {
        // e.g. U+1F600 gives 0xF0 0x9F 0x98 0x80.
        int value = Character.toCodePoint(high, low);
        buffer.putByte((byte)((value >> 18) | 0xF0));
        buffer.putByte((byte)(((value >> 12) & 0x3F) | 0x80));
        buffer.putByte((byte)(((value >> 6) & 0x3F) | 0x80));
        buffer.putByte((byte)((value & 0x3F) | 0x80));
    }

    @Override
    protected final void encodeCodePoint(EncoderBuffer buffer, int value) {
        // Used for fallback replacement chars: value is cut to one char, and a surrogate value
        // goes back through encodeSurrogate, which reads the buffer's next input char.
        char c2 = (char)value;
        if (isAscii(c2)) {
            buffer.putByte((byte)c2);
        } else if (isTwoByte(c2)) {
            encodeTwoBytes(buffer, c2);
        } else if (isThreeByte(c2)) {
            encodeThreeBytes(buffer, c2);
        } else {
            encodeSurrogate(buffer, c2);
        }
    }

    @Override
    protected final void encodeNext(EncoderBuffer buffer) {
        char c2 = buffer.chars[buffer.charPos++];
        if (isAscii(c2)) {
            buffer.putByte((byte)c2);
        } else if (isTwoByte(c2)) {
            encodeTwoBytes(buffer, c2);
        } else if (isThreeByte(c2)) {
            encodeThreeBytes(buffer, c2);
        } else {
            // Surrogates get the pair check; charPos already points at the following char.
            encodeSurrogate(buffer, c2);
        }
    }

    /**
     * A read-only cursor used by getByteCount; limit is exclusive, e.g. index 1 and count 4 give
     * limit 5.
     */
    static final class CharCursor {

        public char[] chars;

        public int index;

        public int limit;

        public CharCursor(char[] chars, int index, int count, boolean flush) {
            this.chars = chars;
            this.index = index;
            this.limit = index + count;
        }

    }

}
