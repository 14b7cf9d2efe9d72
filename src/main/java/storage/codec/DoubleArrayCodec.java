/*
 * Stores a double[] at eight bytes per value and reads back as many doubles as the target has
 * slots, in index order.
 */
package storage.codec;

import java.nio.ByteBuffer;

final class DoubleArrayCodec extends ArrayCodec {

    @Override
    public final void save(Object array, ByteBuffer buffer) {

        double[] doubles = (double[]) array;
        for (double aDouble : doubles)
            buffer.putDouble(aDouble);
    }

    @Override
    public final void load(Object array, ByteBuffer buffer) {

        double[] doubles = (double[]) array;
        for (int i = 0; i < doubles.length; ++i)
            doubles[i] = buffer.getDouble();
    }
}
