/*
 * An EncoderResult whose encodeResult always throws UnmappableException carrying the character and
 * index, while length and character report zero.
 */
package app.arrays.encoding;

/**
 * Does not return any characters.
 *
 */
public final class ThrowingFallbackBuffer extends EncoderResult
{
    /**
     * Nothing remaining to output.
     */
    @Override
    public final int length()
    {
        return 0;
    }

    @Override
    public final boolean encodeResult(char c, int index)
    {
        throw new UnmappableException(null, c, index);
    }

    @Override
    public final char character()
    {
        return 0;
    }

}
