/*
 * Runs the shared decode loop: decodeInto checks its arguments, puts bytes carried over from the
 * previous call in front of the new input, wraps both in a DecodeBuffer and calls the subclass's
 * decodeUnit until bytePos reaches byteLimit. Each decodeUnit consumes one character's bytes and
 * writes chars with appendChar. It sends bad bytes through flushTail or appendReplacement and
 * hands an incomplete tail to stashRemaining. pendingBytes and the fallback buffer live across
 * calls, so one instance holds one stream's state, and reset clears both.
 */
package codec.decode;

import app.encoding.EncoderFallback;
import app.encoding.DecoderFallbackBuffer;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.array2.CharCaseTables;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDecoder implements Decoder {
    /**
     * Bytes of an unfinished sequence kept from an earlier non-flushing call; decodeInto prepends
     * them to the next input.
     */
    protected List<Byte> pendingBytes;
    protected EncoderFallback charset;
    /**
     * Fallback buffer from charset that supplies the chars written in place of bytes that can't be
     * decoded.
     */
    private DecoderFallbackBuffer replacer;

    protected BaseDecoder(EncoderFallback charset) {
        this.pendingBytes = new ArrayList<>();
        this.charset = charset;
        this.replacer = charset.createFallbackBuffer();
    }

    public static char lowSurrogate(int value) {
        // Takes the low 10 bits plus 0xDC00; for U+1F600 that is 0x200 + 0xDC00 = 0xDE00.
        return (char)((value & 0x3FF) + 56320);
    }

    public static boolean isBmp(int value) {
        return value >>> 16 == 0;
    }

    protected static void appendChar(DecodeBuffer buffer, char c) {
        // There is no bounds check, unlike DecodeBuffer.putChar, so writing past the array end
        // throws ArrayIndexOutOfBoundsException.
        buffer.chars[buffer.charPos++] = c;
    }

    public static char highSurrogate(int value) {
        // Shifts out the low 10 bits and adds 0xD7C0, which is 0xD800 minus (0x10000 >> 10); for
        // U+1F600, 0x7D + 0xD7C0 = 0xD83D.
        return (char) ((value >>> 10) + 55232);
    }

    @Override
    public int decodeFinal(byte[] bytes, int byteIndex, int byteCount) {
        return this.decodeToNewArray(bytes, byteIndex, byteCount, true);
    }

    // Keeps the unfinished tail for the next call, or replaces it when flushing.
    protected final void stashRemaining(DecodeBuffer buffer) {
        var remainingCount = buffer.byteLimit - buffer.bytePos;
        var remaining = new byte[remainingCount];
        System.arraycopy(buffer.bytes, buffer.bytePos, remaining, 0, remainingCount);
        buffer.bytePos += remainingCount;
        if (buffer.flush) {
            appendReplacement(buffer, remaining);
        }
        else {
            for (byte b : remaining) {
                pendingBytes.add(b);
            }
        }
        // Moving bytePos to byteLimit is what ends the loop in decodeInto.
        buffer.bytePos = buffer.byteLimit;
    }

    @Override
    public int decodeToNewArray(byte[] bytes, int byteIndex, int byteCount, boolean flush) {
        // The array is discarded, so only the number of chars is returned; pendingBytes is updated
        // as in any decode.
        var chars = new char[this.maxCharCount(byteCount)];
        var size = this.decodeInto(bytes, byteIndex, byteCount, chars, 0, flush);
        return size;
    }

    public int decodeFinalInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return this.decodeInto(bytes, byteIndex, byteCount, chars, charIndex, true);
    }

    @Override
    public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (
            chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
        }
        if (byteCount < 0 || byteCount > bytes.length - byteIndex) {
            throw new ArgumentOutOfRangeException("byteCount", "ArgRange_Array");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
        }
        // Empty input returns 0 without touching pendingBytes, unless a flush must finish them.
        if (byteCount == 0 && (!flush || pendingBytes.isEmpty())) {
            return 0;
        }
        DecodeBuffer buffer;
        if (pendingBytes.isEmpty()) {
            buffer = new DecodeBuffer(bytes, byteIndex, byteCount, chars, charIndex, flush);
        }
        else {
            // Bytes left over from the previous call go in front of the new input.
            int newLength = byteCount + pendingBytes.size();
            var newBytes = new byte[newLength];
            byte[] array = new byte[pendingBytes.size()];
            int i = 0;
            for (int u : pendingBytes) {
                array[i] = (byte)u;
                i++;
            }
            System.arraycopy(array, 0, newBytes, 0, pendingBytes.size());
            System.arraycopy(bytes, byteIndex, newBytes, pendingBytes.size(), byteCount);
            // Clears pendingBytes now that they are copied into newBytes, so they are not
            // prepended again.
            reset();
            buffer = new DecodeBuffer(newBytes, 0, newLength, chars, charIndex, flush);
        }
        while (buffer.bytePos < buffer.byteLimit) {
            decodeUnit(buffer);
        }
        return buffer.charPos - charIndex;
    }

    // Replaces the last trailLength consumed bytes with fallback chars.
    protected final void flushTail(DecodeBuffer buffer, int trailLength) {
        var damaged = new byte[trailLength];
        // Requires bytePos >= trailLength; bytePos is left as is, so the caller decides where
        // decoding resumes.
        System.arraycopy(buffer.bytes, buffer.bytePos - trailLength, damaged, 0, trailLength);
        appendReplacement(buffer, damaged);
    }

    protected final void appendReplacement(DecodeBuffer buffer, byte[] illegal) {
        // When fallback returns false, nothing is written for these bytes; after draining, reset
        // readies the buffer for the next bad run.
        if (replacer.fallback(illegal, 0)) {
            while (replacer.getRemaining() > 0) {
                appendChar(buffer, replacer.getNextChar());
            }
            replacer.reset();
        }
    }

    /**
     * Must consume at least one byte per call, or the loop in decodeInto never ends.
     */
    protected abstract void decodeUnit(DecodeBuffer buffer);

    @Override
    public void reset() {
        replacer.reset();
        pendingBytes.clear();
    }

    public boolean isIllegalChar(char value) {
        return CharCaseTables.isIllegal(value);
    }
}
