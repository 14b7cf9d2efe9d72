/*
 * Serializes a long[] at eight bytes per element and fills a preallocated long[] one value per
 * slot.
 */
package storage.codec;

import java.nio.ByteBuffer;

final class LongArrayCodec extends ArrayCodec {

    @Override
    public final void save(Object obj, ByteBuffer buffer) {
        long[] longArray = (long[]) obj;
        for (long l : longArray)
            buffer.putLong(l);
    }

    @Override
    public final void load(Object obj, ByteBuffer buffer) {
        long[] longArray = (long[]) obj;
        for (int i = 0; i < longArray.length; ++i)
            longArray[i] = buffer.getLong();
    }
}
