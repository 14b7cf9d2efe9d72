/*
 * Character-side counterpart of EmptyPayload that offers no replacement characters, since its
 * maximum is 0. It hands out FailingCharSource buffers, which throw on any unmappable character.
 */
package app.errors.bytes;

import app.encoding.EncoderFallback2;
import app.encoding.EncoderFallbackBuffer;
import image.png.util.Registered;

@Registered
public final class EmptyValueStream extends EncoderFallback2
{
    @Override
    public final int getMaxCharCount() {
        return 0;
    }
    
    @Override
    public final EncoderFallbackBuffer createFallbackBuffer() {
        return new FailingCharSource();
    }
    
    /**
     * Equality depends on type alone, with a constant hash code kept consistent with it.
     */
    @Override
    public final boolean equals(Object value) {
        return value instanceof EmptyValueStream;
    }
    
    @Override
    public final int hashCode() {
        return 0;
    }
}
