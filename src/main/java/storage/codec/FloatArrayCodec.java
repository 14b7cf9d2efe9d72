/*
 * Writes a float[] at four bytes per value and reads the same number back into the given array, in
 * index order.
 */
package storage.codec;

import java.nio.ByteBuffer;

final class FloatArrayCodec extends ArrayCodec {

    @Override
    public final void save(Object obj, ByteBuffer buffer) {
        float[] floatArray = (float[]) obj;
        for (float value : floatArray)
            buffer.putFloat(value);
    }

    @Override
    public final void load(Object obj, ByteBuffer buffer) {
        float[] floatArray = (float[]) obj;
        for (int i = 0; i < floatArray.length; ++i)
            floatArray[i] = buffer.getFloat();
    }
}
