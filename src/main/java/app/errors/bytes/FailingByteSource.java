/*
 * Fallback buffer that never supplies replacement characters and always reports nothing remaining.
 * A call to fallback always throws ByteOffsetException carrying the bytes and index.
 */
package app.errors.bytes;

import app.encoding.DecoderFallbackBuffer;

public final class FailingByteSource extends DecoderFallbackBuffer
{
    @Override
    public final int getRemaining() {
        return 0;
    }
    
    @Override
    public final boolean fallback(final byte[] length, final int index) {
        throw new ByteOffsetException(null, length, index);
    }
    
    @Override
    public final char getNextChar() {
        return '\0';
    }
}
