/*
 * Packs each boolean into one byte: 1 for true and 0 for false. On reading, any nonzero byte
 * counts as true, so a stored 2 also loads as true.
 */
package storage.codec;

import java.nio.ByteBuffer;

final class BooleanArrayCodec extends ArrayCodec {

    @Override
    public final void save(Object obj, ByteBuffer buffer) {

        boolean[] booleans = (boolean[]) obj;
        for (boolean aBoolean : booleans)
            buffer.put(aBoolean ? (byte) 1 : (byte) 0);
    }

    @Override
    public final void load(Object obj, ByteBuffer buffer) {

        boolean[] booleans = (boolean[]) obj;
        for (int i = 0; i < booleans.length; ++i)
            booleans[i] = buffer.get() != 0;
    }
}
