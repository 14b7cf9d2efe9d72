/*
 * Keeps a byte array by reference: the setter stores the caller's array as given, without copying
 * it.
 */
package font.table;

/**
 * Acts as a byte data holder.
 *
 */
final class ByteHolder {
    private byte[] data;

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }
}
