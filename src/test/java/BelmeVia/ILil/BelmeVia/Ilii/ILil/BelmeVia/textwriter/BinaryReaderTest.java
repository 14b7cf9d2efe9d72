/*
 * Writes a string and an int with BinaryWriter, then reads them back with BinaryReader from a
 * stream capped at five bytes per read.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import static org.junit.Assert.assertEquals;

import app.file.ByteSink;

import org.junit.Test;

/**
 * Strings read from a stream that, like a network or buffered stream, hands out fewer bytes than
 * asked for.
 */
public class BinaryReaderTest {

    @Test
    public void stringIsReadWholeFromShortReads() {
        String text = "hello world, this is a string";
        ByteSink written = new ByteSink();
        BinaryWriter writer = new BinaryWriter(written);
        writer.writeString(text);
        writer.writeInt(7);
        writer.flush();
        // The written bytes are copied out so the throttled stream below can be built over them.
        byte[] bytes = new byte[(int) written.getLength()];
        written.setPosition(0);
        written.readBytes(bytes, 0, bytes.length);

        ByteSink trickle = new ByteSink(bytes) {
            @Override
            public int readBytes(byte[] data, int offset, int count) {
                return super.readBytes(data, offset, Math.min(count, 5));
            }
        };
        BinaryReader reader = new BinaryReader(trickle);
        assertEquals(text, reader.readString());
        // Reading 7 next shows that readString consumed exactly the string's bytes, no more and no
        // fewer.
        assertEquals(7, reader.readInt32());
    }
}
