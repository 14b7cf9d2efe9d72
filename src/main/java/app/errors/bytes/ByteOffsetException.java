/*
 * Argument exception that keeps the offending byte array and the offset within it where a failure
 * was detected.
 */
package app.errors.bytes;

import psd.error.ArgumentException;
import image.png.util.Registered;

@Registered
public final class ByteOffsetException extends ArgumentException
{
    private int offset = -1;
    private byte[] data;

    public ByteOffsetException(String param, byte[] data, int offset) {
        super(param);
        this.data = data;
        this.offset = offset;
    }
}
