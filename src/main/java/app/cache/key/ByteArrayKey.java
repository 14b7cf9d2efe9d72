/*
 * Key for byte arrays, where each element takes 1 byte.
 */
package app.cache.key;

final class ByteArrayKey extends TypedArrayKey {
    public ByteArrayKey(byte[] data, int key, int offset) {
        super(data, key, offset);
    }

    @Override
    public final int elementSize() {
        return 1;
    }
}
