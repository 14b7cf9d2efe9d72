/*
 * Maps a byte array plus optional parameters to a result byte array.
 */
package lib.pdf.core.engine.filters;

public interface ByteTransform
{
    byte[] transform(byte[] input, Object... params);
}
