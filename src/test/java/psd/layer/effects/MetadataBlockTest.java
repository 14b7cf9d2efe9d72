/*
 * Writes a MetadataBlock made from 70 zero bytes and checks the output size, the length stored in
 * the header and getLength, all against those 70 bytes.
 */
package psd.layer.effects;

import static org.junit.Assert.assertEquals;

import app.file.ByteSink;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import org.junit.Test;

public class MetadataBlockTest {

    @Test
    public void aBlockReadAsRawDataGivesThatDataAsItsLength() {
        MetadataBlock block = new MetadataBlock(new byte[70]);
        ByteSink out = new ByteSink();
        block.writeBody(new SubStream(out), 1);
        byte[] written = out.toByteArray();
        // Signature, id and the 8-byte length field, then the 70 bytes.
        assertEquals(16 + 70, written.length);
        // Offset 12 is the last four bytes of the length field, which spans bytes 8 to 15.
        assertEquals(70, ByteConverter.readInt(written, 12));
        assertEquals(70, block.getLength());
    }
}
