/*
 * Adds surrogate-pair handling and carried state to CharEncoder. Each non-surrogate char goes
 * straight to encodeCodePoint. A surrogate is checked against the next char and is either passed
 * as a pair to encodeSurrogatePair or replaced through the fallback result. A high surrogate at
 * the end of non-flushing input is held and then prepended to the next call's input by
 * createBuffer, so a pair split across two calls is encoded as if it came in one.
 */
package encoding;

import app.arrays.CharCategories;
import app.arrays.encoding.CodingErrorAction2;

public abstract class SurrogateEncoder extends CharEncoder {

    /**
     * (char)0 marks that no high surrogate is pending; only high surrogates are ever stored here.
     */
    private char highSurrogate;

    protected SurrogateEncoder(CodingErrorAction2 context) {
        super(context);
        highSurrogate = (char)0;
    }

    protected abstract void encodeSurrogatePair(EncoderBuffer buffer,
                                                char high, char low);

    protected final void encodeSurrogate(EncoderBuffer buffer, char c2) {
        // encodeNext has already moved charPos past c2, so charPos - 1 is c2's own index; a low
        // surrogate with no high before it goes straight to fallback.
        if (!Character.isHighSurrogate(c2)) {
            encodeFallback(buffer, c2, buffer.charPos - 1);
        } else if (buffer.charPos >= buffer.charLimit) {
            // At the end of input, flush replaces the lone high surrogate; otherwise it is kept
            // for the next call and writes no bytes now.
            if (buffer.flush) {
                encodeFallback(buffer, c2, buffer.charPos - 1);
            } else {
                highSurrogate = c2;
            }
        } else {
            char c3 = buffer.chars[buffer.charPos];
            if (!Character.isLowSurrogate(c3)) {
                // The next char is not used up here, so the next encodeNext call encodes it on its
                // own; the index passed is c2's own index.
                encodeFallback(buffer, c2, buffer.charPos - 1);
            } else {
                // Uses up the low surrogate so the loop does not encode it a second time.
                ++buffer.charPos;
                encodeSurrogatePair(buffer, c2, c3);
            }
        }
    }

    @Override
    protected final EncoderBuffer createBuffer(char[] inputChars, int inputIndex,
                                               int inputCount, byte[] outputBytes,
                                               int outputIndex, boolean flush) {
        if (highSurrogate == (char)0) {
            return new EncoderBuffer(inputChars, inputIndex, inputCount,
                                     outputBytes, outputIndex, flush);
        } else {
            // Builds an array one longer with the held char first, e.g. held H plus input [L, 'a']
            // becomes [H, L, 'a'] read from 0; the state is then cleared so it is not prepended
            // twice.
            char[] chars = new char[inputCount + 1];
            chars[0] = highSurrogate;
            System.arraycopy(inputChars, inputIndex, chars, 1, inputCount);
            clearHighSurrogate();
            return new EncoderBuffer(chars, 0, inputCount + 1,
                                     outputBytes, outputIndex, flush);
        }
    }

    protected final void encodeFallback(EncoderBuffer buffer, char c,
                                        int inputIndex) {
        // Replacement chars are encoded only when encodeResult returns true; the loop ends only
        // once length() reaches zero, so each character() call must shorten it.
        if (fallbackBuffer.encodeResult(c, inputIndex)) {
            while (fallbackBuffer.length() > 0) {
                encodeCodePoint(buffer, fallbackBuffer.character());
            }
            fallbackBuffer.drain();
        }
    }

    public void clearHighSurrogate() {
        highSurrogate = (char)0;
    }

    protected abstract void encodeCodePoint(EncoderBuffer buffer, int value);

    @Override
    protected void encodeNext(EncoderBuffer buffer) {
        // Post-increment, so charPos already points past c2 when encodeSurrogate runs.
        char c2 = buffer.chars[buffer.charPos++];
        if (CharCategories.isSurrogate(c2)) {
            encodeSurrogate(buffer, c2);
        } else {
            encodeChar(buffer, c2);
        }
    }

    protected void encodeChar(EncoderBuffer buffer, char c) {
        encodeCodePoint(buffer, c);
    }

}
