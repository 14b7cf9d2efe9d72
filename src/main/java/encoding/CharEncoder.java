/*
 * Checks arguments, wraps the input range and output position in an EncoderBuffer, and then calls
 * the subclass's encodeNext until the whole range is used. Subclasses supply encodeNext and
 * getMaxByteCount. They may override createBuffer and flushBuffer to carry state from one call to
 * the next. The fallback result object is made once from the error-action context and is shared by
 * every call.
 */
package encoding;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.encoding.CodingErrorAction2;
import app.arrays.encoding.EncoderResult;

public abstract class CharEncoder {

    protected CodingErrorAction2 context;

    /**
     * Made once in the constructor and reused; subclasses fill it with replacement chars when a
     * char cannot be encoded.
     */
    protected EncoderResult fallbackBuffer;

    protected CharEncoder(CodingErrorAction2 context) {
        this.context = context;
        fallbackBuffer = context.createResult();
    }

    /**
     * Counts by really encoding into a scratch array sized by getMaxByteCount, so the count
     * includes fallback output, and any state a subclass changes while encoding stays changed
     * afterwards.
     */
    public int getByteCount(char[] chars, int index, int count, boolean flush) {
        byte[] buffer = new byte[getMaxByteCount(count)];
        return encode(chars, index, count, buffer, 0, flush);
    }

    protected abstract int getMaxByteCount(int charCount);

    public int getByteCount(char[] chars, int index, int count) {
        return getByteCount(chars, index, count, true);
    }

    public int encode(char[] chars, int charIndex, int charCount,
                      byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null) {
            throw new NullArgumentException("chars");
        }
        if (bytes == null) {
            throw new NullArgumentException("bytes");
        }
        // charIndex may equal chars.length, which only passes the next check when charCount is 0.
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
        }
        if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");
        }
        // byteIndex may equal bytes.length; free space is not checked here, so a full output array
        // is reported by EncoderBuffer.putByte during encoding.
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
        }
        // Empty input without flush returns before createBuffer and flushBuffer, so pending state
        // such as a held surrogate is kept for the next call.
        if (charCount == 0 && !flush) {
            return 0;
        }
        EncoderBuffer buffer = createBuffer(chars, charIndex, charCount,
                                            bytes, byteIndex, flush);
        // Each encodeNext call must advance charPos, or this loop never ends; a surrogate pair
        // advances it by two.
        while (buffer.charPos < buffer.charLimit) {
            encodeNext(buffer);
        }
        flushBuffer(buffer);
        // Bytes written by this call, e.g. byteIndex 3 ending at bytePos 9 gives 6.
        return buffer.bytePos - byteIndex;
    }

    public int encode(char[] chars, int charIndex, int charCount,
                      byte[] bytes, int byteIndex) {
        return encode(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    /**
     * Hook so a subclass can hand the loop different input, e.g. with a held char prepended.
     */
    protected EncoderBuffer createBuffer(char[] inputChars, int inputIndex,
                                         int inputCount, byte[] outputBytes,
                                         int outputIndex, boolean flush) {
        return new EncoderBuffer(inputChars, inputIndex, inputCount,
                                 outputBytes, outputIndex, flush);
    }

    /**
     * Runs once after the loop for non-empty input or a flush; the default does nothing.
     */
    protected void flushBuffer(EncoderBuffer buffer) {
    }

    protected abstract void encodeNext(EncoderBuffer buffer);

}
