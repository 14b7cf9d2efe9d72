/*
 * Writes each Character of a Character[] as a two-byte char and reads back as many as the given
 * array holds.
 */
package storage.codec;

import java.nio.ByteBuffer;

final class CharacterArrayCodec extends ArrayCodec {

    @Override
    public final void save(Object obj, ByteBuffer buffer) {
        Character[] characterArray = (Character[]) obj;
        // A null element throws on unboxing.
        for (Character character : characterArray)
            buffer.putChar(character);
    }

    @Override
    public final void load(Object obj, ByteBuffer buffer) {

        Character[] characterArray = (Character[]) obj;
        for (int i = 0; i < characterArray.length; ++i)
            characterArray[i] = buffer.getChar();
    }
}
