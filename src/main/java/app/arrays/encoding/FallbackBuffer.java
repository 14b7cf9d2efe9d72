/*
 * Abstract contract for supplying fallback characters for bytes at an index; reset does nothing
 * unless overridden.
 */
package app.arrays.encoding;

public abstract class FallbackBuffer
{
    protected FallbackBuffer()
    {
    }

    public abstract char nextChar();

    public abstract boolean fallback(byte[] bytes, int index);

    public abstract int remaining();

    public void reset()
    {
    }
}
