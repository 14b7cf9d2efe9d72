/*
 * Decodes UTF-32 four-byte units in either byte order: BMP values become one char and values
 * 0x10000-0x10FFFF a surrogate pair. Other values, along with BMP chars that CharCaseTables flags,
 * go to the fallback as the unit's four bytes.
 */
package codec.decode;

import app.encoding.EncoderFallback;
import psd.error.ArgumentOutOfRangeException;
import app.array2.CharCaseTables;

public class Utf32Decoder extends UnitDecoder {

    public Utf32Decoder(boolean bigEndian, EncoderFallback charset) {
        super(bigEndian, charset);
    }

    @Override
    public int maxCharCount(int byteCount) {
        if (byteCount < 0) throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        // For example, 8 bytes give 8 / 2 + 2 = 6 chars of room.
        return byteCount / 2 + 2;
    }

    @Override
    protected final int assembleCodeUnit(int[] bytes) {
        int b1 = bytes[0];
        int b2 = bytes[1];
        int b3 = bytes[2];
        int b4 = bytes[3];
        // Bytes are unsigned here, so a top byte of 0x80 or more yields a negative int, which
        // isBmp and isSupplementaryCodePoint both reject.
        int bits = bigEndian
            ? b4 | (b1 << 24 | b2 << 16 | b3 << 8)
            : (b4 << 24) | (b3 << 16) | (b2 << 8) | b1;
        return bits;
    }

    @Override
    protected final void emitCodePoint(DecodeBuffer buffer, int codePoint) {
        if (isBmp(codePoint)) {
            char c = (char) codePoint;
            if (CharCaseTables.isIllegal(c)) {
                final int i = buffer.bytePos;
                // readUnitBytes has already advanced bytePos, so the unit's bytes are the four
                // just before it.
                byte[] illegalBytes = new byte[]{
                    buffer.bytes[i - 4],
                    buffer.bytes[i - 3],
                    buffer.bytes[i - 2],
                    buffer.bytes[i - 1]
                };
                appendReplacement(buffer, illegalBytes);
            }
            else {
                appendChar(buffer, c);
            }
        }
        else {
            if (Character.isSupplementaryCodePoint(codePoint)) {
                // For example, 0x1F600 becomes 0xD83D then 0xDE00.
                appendChar(buffer, highSurrogate(codePoint));
                appendChar(buffer, lowSurrogate(codePoint));
            }
            else {
                final int i = buffer.bytePos;
                byte[] illegalBytes = new byte[]{
                    buffer.bytes[i - 4],
                    buffer.bytes[i - 3],
                    buffer.bytes[i - 2],
                    buffer.bytes[i - 1]
                };
                appendReplacement(buffer, illegalBytes);
            }
        }
    }

    @Override
    protected final int[] readUnitBytes(DecodeBuffer buffer) {
        return new int[]{
            buffer.bytes[buffer.bytePos++] & 255,
            buffer.bytes[buffer.bytePos++] & 255,
            buffer.bytes[buffer.bytePos++] & 255,
            buffer.bytes[buffer.bytePos++] & 255
        };
    }

    @Override
    protected final boolean hasFullUnit(DecodeBuffer buffer) {
        // True when at least four bytes remain; a shorter tail goes to stashRemaining.
        return buffer.bytePos < buffer.byteLimit - 3;
    }
}
