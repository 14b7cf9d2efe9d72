/*
 * Returns the very array it is given, without copying; a null argument comes back as null.
 */
package app.cache.bytes;

public class ByteArrayIdentity {
    public static byte[] identity(byte[] data) {
        return data;
    }
}
