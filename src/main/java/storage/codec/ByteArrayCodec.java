/*
 * Copies a byte[] into the buffer with one bulk put and fills a same-length byte[] with one bulk
 * get.
 */
package storage.codec;

import java.nio.ByteBuffer;

final class ByteArrayCodec extends ArrayCodec {

    @Override
    public final void save(Object obj, ByteBuffer buffer) {
        byte[] array = (byte[]) obj;
        buffer.put(array);
    }

    @Override
    public final void load(Object obj, ByteBuffer buffer) {
        byte[] array = (byte[]) obj;
        buffer.get(array);
    }
}
