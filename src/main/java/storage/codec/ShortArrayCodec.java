/*
 * Writes a short[] as consecutive two-byte values and reads the same count back, filling the
 * caller's array in place.
 */
package storage.codec;

import java.nio.ByteBuffer;

final class ShortArrayCodec extends ArrayCodec {

    @Override
    public final void save(Object obj, ByteBuffer buffer) {
        short[] shortArray = (short[]) obj;
        for (short value : shortArray)
            buffer.putShort(value);
    }

    @Override
    public final void load(Object obj, ByteBuffer buffer) {
        short[] shortArray = (short[]) obj;
        for (int i = 0; i < shortArray.length; ++i)
            shortArray[i] = buffer.getShort();
    }
}
