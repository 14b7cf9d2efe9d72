/*
 * Routes each non-surrogate char to encodeUnit and sends surrogates through pairing logic. A valid
 * high-low pair goes to encodeSurrogatePair, and a lone surrogate goes to the fallback buffer,
 * whose replacement chars are each written with encodeUnit. A high surrogate that ends a chunk
 * without flush is kept and prepended to the next call's chars by createContext.
 */
package codec.utf;

import app.arrays.CharCategories;
import app.encoding.EncoderFallback2;

// Base class for UTF encoders that handle surrogates
public abstract class SurrogateAwareEncoder extends ByteEncoder
{
    /**
     * Zero means nothing is held; a held value is always a high surrogate.
     */
    private char highSurrogate = 0;

    protected SurrogateAwareEncoder(EncoderFallback2 settings)
    {
        super(settings);
    }

    protected abstract void encodeSurrogatePair(
            EncodeBuffer buffer,
            char high,
            char low);

    protected final void encodeSurrogateChar(EncodeBuffer buffer, char c)
    {
        // encodeStep has already advanced charPos, so charPos - 1 is this char's index and charPos
        // is the next char's.
        if (!Character.isHighSurrogate(c))
        {
            // Handle lone low surrogate
            flushFallback(buffer, c, buffer.charPos - 1);
            return;
        }

        // Handle potential split surrogate pair
        if (buffer.charPos >= buffer.charLimit)
        {
            if (buffer.endOfInput)
            {
                // Treat as lone high surrogate
                flushFallback(buffer, c, buffer.charPos - 1);
            }
            else
            {
                highSurrogate = c;
            }
            return;
        }

        char low = buffer.chars[buffer.charPos];
        // The following char is not consumed, so the next step handles it on its own.
        if (!Character.isLowSurrogate(low))
        {
            // Invalid sequence
            flushFallback(buffer, c, buffer.charPos - 1);
            return;
        }

        buffer.charPos++;
        encodeSurrogatePair(buffer, c, low);
    }

    protected final void flushFallback(EncodeBuffer buffer, char c, int index)
    {
        // Replacement chars go straight to encodeUnit with no surrogate pairing. The index refers
        // to buffer.chars, which after a prepend is a new array starting at 0.
        if (state.fallback(c, index))
        {
            while (state.getRemaining() > 0)
            {
                encodeUnit(buffer, state.getNextChar());
            }
            state.reset();
        }
    }

    public void resetHighSurrogate()
    {
        highSurrogate = 0;
    }

    @Override
    protected final EncodeBuffer createContext(
            char[] chars,
            int charIndex,
            int charCount,
            byte[] bytes,
            int byteIndex,
            boolean flush)
    {
        // Handle leftover high surrogate
        if (highSurrogate != 0)
        {
            // The held surrogate comes first, then the caller's range, so the byte count encode
            // returns includes the held surrogate's bytes.
            char[] newChars = new char[charCount + 1];
            newChars[0] = highSurrogate;
            System.arraycopy(chars, charIndex, newChars, 1, charCount);
            resetHighSurrogate();
            return new EncodeBuffer(newChars, 0, charCount + 1, bytes, byteIndex, flush);
        }
        return new EncodeBuffer(chars, charIndex, charCount, bytes, byteIndex, flush);
    }

    protected abstract void encodeUnit(EncodeBuffer buffer, int unit);

    @Override
    protected void encodeStep(EncodeBuffer buffer)
    {
        char c = buffer.chars[buffer.charPos++];

        if (CharCategories.isSurrogate(c))
        {
            encodeSurrogateChar(buffer, c);
        }
        else
        {
            encodeBasicChar(buffer, c);
        }
    }

    protected void encodeBasicChar(EncodeBuffer buffer, char c)
    {
        encodeUnit(buffer, c);
    }
}
