/*
 * Fallback that produces no replacement characters, since its maximum count is 0. It hands out
 * FailingByteSource buffers, which throw on any unmappable byte sequence.
 */
package app.errors.bytes;

import app.encoding.DecoderFallbackBuffer;
import app.encoding.EncoderFallback;
import image.png.util.Registered;

@Registered
public final class EmptyPayload extends EncoderFallback 
{
    @Override
    public final int getMaxCharCount() {
        return 0;
    }
    
    @Override
    public final DecoderFallbackBuffer createFallbackBuffer() {
        return new FailingByteSource();
    }
    
    /**
     * Instances are interchangeable, so equality depends on type alone and the constant hash code
     * stays consistent with it.
     */
    @Override
    public final boolean equals(Object value) {
        return value instanceof EmptyPayload;
    }
    
    @Override
    public final int hashCode() {
        return 0;
    }
}
