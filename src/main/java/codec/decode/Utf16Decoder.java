/*
 * Decodes UTF-16 two-byte units in either byte order; a unit that CharCaseTables flags is replaced
 * through the fallback unless it is a high surrogate followed by a low one.
 */
package codec.decode;

import app.encoding.EncoderFallback;
import psd.error.ArgumentOutOfRangeException;
import app.array2.CharCaseTables;

public class Utf16Decoder extends UnitDecoder {
    public Utf16Decoder(boolean bigEndian, EncoderFallback charset) {
        super(bigEndian, charset);
    }

    @Override
    public int maxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        }
        // Half the bytes rounded up, plus one, computed in long arithmetic; for example, 5 bytes
        // give 1 + 2 + 1 = 4.
        return (int) (1L + (byteCount >> 1) + (byteCount & 1L));
    }

    @Override
    public int decodeToNewArray(byte[] bytes, int byteIndex, int byteCount, boolean flush) {
        // Counts without decoding: pending plus new bytes, halved and rounded up, so 1 pending and
        // 3 new give 2; no state changes.
        int total = byteCount + pendingBytes.size();
        int remainder = total % 2;
        int size = total / 2;
        if (remainder != 0) {
            ++size;
        }
        return size;
    }

    @Override
    protected final int assembleCodeUnit(int[] bytes) {
        int b1 = bytes[0];
        int b2 = bytes[1];
        // Big-endian puts the first byte high, so 0x00 0x41 gives 'A', while little-endian reads
        // the same bytes as 0x4100.
        int bits = bigEndian
            ? b2 | (b1 << 8)
            : (b2 << 8) | b1;
        return (char) bits;
    }

    // A high surrogate is emitted only together with a following low surrogate.
    @Override
    protected final void emitCodePoint(DecodeBuffer buffer, int codePoint) {
        char c = (char) codePoint;
        if (CharCaseTables.isIllegal(c)) {
            // readUnitBytes already moved past the unit, so its bytes are the two before bytePos.
            int prevI = buffer.bytePos - 2;
            byte[] illegalBytes = new byte[]{
                buffer.bytes[prevI],
                buffer.bytes[prevI + 1]
            };
            if (!Character.isHighSurrogate(c)) {
                appendReplacement(buffer, illegalBytes);
            }
            else if (!hasFullUnit(buffer)) {
                // Without flush, the high surrogate's bytes are queued so the next call can pair
                // it; a lone trailing byte is stashed after them, which keeps the order.
                if (!buffer.flush) {
                    pendingBytes.add(illegalBytes[0]);
                    pendingBytes.add(illegalBytes[1]);
                }
                else {
                    appendReplacement(buffer, illegalBytes);
                }
            }
            else {
                // Peeks at the next unit without moving bytePos; that unit is consumed only when
                // it is a low surrogate.
                int nextBits = bigEndian
                    ? buffer.bytes[buffer.bytePos + 1] & 255 | (buffer.bytes[buffer.bytePos] & 255) << 8
                    : (buffer.bytes[buffer.bytePos + 1] & 255) << 8 | buffer.bytes[buffer.bytePos] & 255;
                char cNext = (char) nextBits;
                if (Character.isLowSurrogate(cNext)) {
                    buffer.chars[buffer.charPos++] = c;
                    buffer.chars[buffer.charPos++] = cNext;
                    buffer.bytePos += 2;
                }
                else {
                    // Only the high surrogate is replaced; the unit after it is decoded by the
                    // next decodeUnit call.
                    appendReplacement(buffer, illegalBytes);
                }
            }
        }
        else {
            appendChar(buffer, c);
        }
    }

    @Override
    protected final int[] readUnitBytes(DecodeBuffer buffer) {
        return new int[]{
            buffer.bytes[buffer.bytePos++] & 255,
            buffer.bytes[buffer.bytePos++] & 255
        };
    }

    @Override
    protected final boolean hasFullUnit(DecodeBuffer buffer) {
        return buffer.bytePos < buffer.byteLimit - 1;
    }
}
