/*
 * Drives encoding of a char range into a byte array. encode checks its arguments, builds an
 * EncodeBuffer through createContext, calls encodeStep until the char cursor reaches the limit,
 * then calls finish and returns the bytes written. Subclasses supply encodeStep and
 * getMaxByteCount and may override createContext and finish. One fallback buffer is created from
 * the settings at construction and is kept for the encoder's life.
 */
package codec.utf;

import app.encoding.EncoderFallback2;
import app.encoding.EncoderFallbackBuffer;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

public abstract class ByteEncoder
{
    protected EncoderFallback2 settings;
    protected EncoderFallbackBuffer state;

    protected ByteEncoder(EncoderFallback2 settings)
    {
        this.settings = settings;
        // settings must be non-null here, and every later encode call on this instance shares the
        // buffer created from it.
        this.state = settings.createFallbackBuffer();
    }

    public int getByteCount(char[] chars, int index, int count, boolean flush)
    {
        // Runs a full encode into a scratch array sized by getMaxByteCount, so it reports what
        // encode would write and has the same effects on encoder state.
        byte[] dummy = new byte[getMaxByteCount(count)];
        return encode(chars, index, count, dummy, 0, flush);
    }

    protected abstract int getMaxByteCount(int count);

    public int getByteCountFinal(char[] chars, int index, int count)
    {
        return getByteCount(chars, index, count, true);
    }

    public int encode(
            char[] chars,
            int charIndex,
            int charCount,
            byte[] bytes,
            int byteIndex,
            boolean flush)
    {
        // Argument validation
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");

        // An empty range without flush returns before createContext, so what a subclass holds
        // between calls is kept for the next call.
        if (charCount == 0 && !flush)
            return 0;

        EncodeBuffer buffer = createContext(chars, charIndex, charCount, bytes, byteIndex, flush);

        // Each encodeStep must advance charPos, or this loop never ends.
        while (buffer.charPos < buffer.charLimit)
        {
            encodeStep(buffer);
        }

        finish(buffer);
        // Only this call's bytes are counted; for example, starting at byteIndex 4 and ending at
        // bytePos 10 gives 6.
        return buffer.bytePos - byteIndex;
    }

    public int encodeFinal(
            char[] chars,
            int charIndex,
            int charCount,
            byte[] bytes,
            int byteIndex)
    {
        return encode(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    protected void finish(EncodeBuffer buffer)
    {
        // Default: no-op
    }

    protected EncodeBuffer createContext(
            char[] chars,
            int charIndex,
            int charCount,
            byte[] bytes,
            int byteIndex,
            boolean flush)
    {
        return new EncodeBuffer(chars, charIndex, charCount, bytes, byteIndex, flush);
    }

    protected abstract void encodeStep(EncodeBuffer buffer);
}
