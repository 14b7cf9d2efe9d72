/*
 * Uses the same one-byte encoding as for boolean[], applied to Boolean[], and reads any nonzero
 * byte as true.
 */
package storage.codec;

import java.nio.ByteBuffer;

final class BoxedBooleanArrayCodec extends ArrayCodec {

    @Override
    public final void save(Object obj, ByteBuffer buffer) {

        Boolean[] booleans = (Boolean[]) obj;
        // A null element throws on unboxing.
        for (Boolean aBoolean : booleans)
            buffer.put(aBoolean ? (byte) 1 : (byte) 0);
    }

    @Override
    public final void load(Object obj, ByteBuffer buffer) {

        Boolean[] booleans = (Boolean[]) obj;
        for (int i = 0; i < booleans.length; ++i)
            booleans[i] = buffer.get() != 0;
    }
}
