/*
 * Key for long arrays, where each element takes 8 bytes.
 */
package app.cache.key;

final class LongArrayKey extends TypedArrayKey {
    public LongArrayKey(long[] data, int key, int offset) {
        super(data, key, offset);
    }

    @Override
    public final int elementSize() {
        return 8;
    }
}
