package app.drawing.shapes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

/** Guards the metafile headers: a disk WMF loads, and an EMF header saves where it read its parts. */
public class MetafileHeaderTest {

    @Test
    public void diskWmfLoads() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(38).order(ByteOrder.LITTLE_ENDIAN);
        // Type 2 (disk), 9-word header, version 0x300, 19 words in all, largest record 7 words.
        b.putShort((short) 2).putShort((short) 9).putShort((short) 0x300).putInt(19).putShort((short) 0)
                .putInt(7).putShort((short) 0);
        // A rectangle from 10,10 to 30,20 (bottom, right, top, left), then the end record.
        b.putInt(7).putShort((short) 0x041B).putShort((short) 20).putShort((short) 30).putShort((short) 10)
                .putShort((short) 10);
        b.putInt(3).putShort((short) 0);

        DrawOptions wmf = new DrawOptions(new ByteArrayInputStream(b.array()));

        // The frame is the painted area: 20 units wide, plus the outline on either side.
        assertEquals(22, wmf.getWidth());
    }

    @Test
    public void emfHeaderWithExtensionWritesBackWhatItRead() throws Exception {
        // The 80 fixed bytes, a 20-byte header extension, then the description "ab" and its 0,
        // which the record puts at 8 + 100 = 108.
        ByteBuffer b = ByteBuffer.allocate(106).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0).putInt(0).putInt(99).putInt(49).putInt(0).putInt(0).putInt(2640).putInt(1320);
        b.putInt(0x464d4520).putInt(0x10000).putInt(114).putInt(2).putShort((short) 1).putShort((short) 0);
        b.putInt(3).putInt(108).putInt(0).putInt(1024).putInt(768).putInt(320).putInt(240);
        b.position(100);
        b.put(new byte[] {'a', 0, 'b', 0, 0, 0});
        byte[] data = b.array();

        Header header = new Header();
        header.read(data, 0, data.length);
        byte[] written = new byte[data.length];
        assertEquals(data.length, header.write(written, 0));

        assertArrayEquals(data, written);
    }
}
