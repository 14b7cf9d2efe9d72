/*
 * Returns the fallback's default string, one character per call, after each encodeResult.
 * encodeResult checks the index, marks the buffer active and rewinds to the start. character then
 * hands out successive characters while length counts those still unread, and drain deactivates
 * the buffer. The text is read once, at construction.
 */
package app.arrays.encoding;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;

/**
 * This simple buffer returns the replacement string.
 *
 */
public final class StringFallbackBuffer extends EncoderResult
{
    private String fallbackText;
    private boolean active;
    private int position;

    public StringFallbackBuffer(EncoderFallback fallback)
    {
        if (fallback == null)
            throw new NullArgumentException("fallback");

        fallbackText = fallback.getDefaultString();
        position = 0;
    }

    private boolean beginFallback(int index)
    {
        // Starting again while text from the previous call is still unread throws; once length
        // reaches zero, or after drain, a new call is accepted.
        if (active && length() != 0)
            throw new OutOfRangeException("Reentrant Fallback method invocation occured. " +
                "It might be because either this FallbackBuffer is incorrectly shared by multiple threads, " +
                    "invoked inside Encoding recursively, or Reset invocation is forgotten.");

        if (index < 0)
            throw new ArgumentOutOfRangeException("index");

        active = true;
        this.position = 0;
        // We have input
        return fallbackText.length() > 0;
    }

    @Override
    public final int length()
    {
        // Inactive buffers report zero, so the count reflects only a started fallback.
        return this.active ? (this.fallbackText.length() - this.position) : 0;
    }

    @Override
    public final boolean encodeResult(char c, int index)
    {
        return beginFallback(index);
    }

    @Override
    public final char character()
    {
        if (!this.active)
            return 0;
        if (this.position >= this.fallbackText.length())
            return 0;
        // The post-increment moves position forward, so length drops by one per call; e.g. text
        // "ab" yields 'a', then 'b', then 0.
        return this.fallbackText.charAt(this.position++);
    }

    @Override
    public final void drain()
    {
        // Deactivates and rewinds, so length drops to zero and the next encodeResult call is
        // accepted.
        this.active = false;
        this.position = 0;
    }

}
