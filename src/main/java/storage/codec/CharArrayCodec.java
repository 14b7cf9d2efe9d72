/*
 * Stores a char[] at two bytes per char and refills a caller-sized array; its length sets how many
 * chars are read.
 */
package storage.codec;

import java.nio.ByteBuffer;

final class CharArrayCodec extends ArrayCodec {

    @Override
    public final void save(Object obj, ByteBuffer buffer) {

        char[] charArray = (char[]) obj;
        for (char c : charArray)
            buffer.putChar(c);
    }

    @Override
    public final void load(Object obj, ByteBuffer buffer) {

        char[] charArray = (char[]) obj;
        for (int i = 0; i < charArray.length; ++i)
            charArray[i] = buffer.getChar();
    }
}
