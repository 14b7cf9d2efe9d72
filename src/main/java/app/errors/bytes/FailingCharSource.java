/*
 * Fallback buffer that never supplies replacement characters and never has anything remaining. A
 * call to fallback always throws CharStringTree with the offending char and its index.
 */
package app.errors.bytes;

import app.encoding.EncoderFallbackBuffer;
import app.text.fallback.CharStringTree;

public final class FailingCharSource extends EncoderFallbackBuffer
{
    @Override
    public final int getRemaining() {
        return 0;
    }
    
    @Override
    public final boolean fallback(final char length, final int index) {
        throw new CharStringTree(null, length, index);
    }
    
    @Override
    public final char getNextChar() {
        return '\0';
    }
}
