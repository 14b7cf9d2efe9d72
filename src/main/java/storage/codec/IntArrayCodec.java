/*
 * Writes an int[] as four bytes per value and reads back exactly as many ints as the target array
 * holds.
 */
package storage.codec;

import java.nio.ByteBuffer;

final class IntArrayCodec extends ArrayCodec {

    @Override
    public final void save(Object obj, ByteBuffer buffer) {
        int[] intArray = (int[]) obj;
        for (int i : intArray) {
            buffer.putInt(i);
        }
    }

    @Override
    public final void load(Object array, ByteBuffer buffer) {
        int[] intArray;
        // For example, a 3-element array consumes 12 bytes.
        int length = (intArray = (int[]) array).length;

        for (int i = 0; i < length; ++i)
            intArray[i] = buffer.getInt();
    }
}
