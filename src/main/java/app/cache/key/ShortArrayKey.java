/*
 * Key for short arrays, where each element takes 2 bytes.
 */
package app.cache.key;

final class ShortArrayKey extends TypedArrayKey {
    public ShortArrayKey(short[] data, int key, int offset) {
        super(data, key, offset);
    }

    @Override
    public final int elementSize() {
        return 2;
    }
}
