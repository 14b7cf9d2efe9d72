/*
 * Key for int arrays, where each element takes 4 bytes.
 */
package app.cache.key;

final class IntArrayKey extends TypedArrayKey {
    public IntArrayKey(int[] data, int key, int offset) {
        super(data, key, offset);
    }

    @Override
    public final int elementSize() {
        return 4;
    }
}
