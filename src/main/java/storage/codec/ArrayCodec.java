/*
 * Base for codecs that write an array's elements into a ByteBuffer and refill an existing array
 * from one.
 */
package storage.codec;

import java.nio.ByteBuffer;

public abstract class ArrayCodec {

    ArrayCodec() {
    }

    public abstract void save(Object array, ByteBuffer buffer);

    public abstract void load(Object array, ByteBuffer buffer);
}
