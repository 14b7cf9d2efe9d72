/*
 * Builds bitmap records by hand in little-endian order. It checks that BoundingBox decodes a
 * bitmap whose rows are PNG data, and that BitmapOp writes back, byte for byte, the record it
 * read.
 */
package app.drawing.shapes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import javax.imageio.ImageIO;
import org.junit.Test;

public class BitmapRecordsTest {
    /** A BITMAPINFOHEADER for a one-row image. */
    private static ByteBuffer infoHeader(ByteBuffer b, int width, int bitCount, int compression, int imageSize) {
        // Field order: header size 40, width, height 1, planes 1, bit count, compression, image
        // size, then four zero ints for resolution and colour counts.
        return b.putInt(40).putInt(width).putInt(1).putShort((short) 1).putShort((short) bitCount)
                .putInt(compression).putInt(imageSize).putInt(0).putInt(0).putInt(0).putInt(0);
    }

    @Test
    public void packedBitmapWithPngRowsDecodes() throws Exception {
        // Pixel (1,0) is set to 0x3366CC; after the PNG round trip only its low 24 bits are
        // compared.
        BufferedImage png = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        png.setRGB(1, 0, 0x3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(png, "png", out);
        byte[] rows = out.toByteArray();
        // The buffer holds exactly the 40-byte header followed by the PNG bytes.
        ByteBuffer b = ByteBuffer.allocate(40 + rows.length).order(ByteOrder.LITTLE_ENDIAN);
        // Bit count 0 with compression 5: the rows are a PNG and there is no colour table.
        infoHeader(b, 2, 0, 5, rows.length).put(rows);

        BoundingBox bitmap = new BoundingBox();
        bitmap.read(b.array(), 0, b.capacity());

        assertNotNull(bitmap.image);
        assertEquals(0x3366CC, bitmap.image.getRGB(1, 0) & 0xFFFFFF);
    }

    @Test
    public void bitmapOpWritesBackTheRecordItRead() throws Exception {
        // 8 header bytes, 92 fixed bytes, then a 40-byte header and one 24-bit row at offset 100.
        ByteBuffer b = ByteBuffer.allocate(144).order(ByteOrder.LITTLE_ENDIAN);
        // The first 8 bytes stay zero and read and write both start at offset 8, so those bytes
        // lie outside what BitmapOp handles.
        b.position(8).putInt(0).putInt(0).putInt(9).putInt(9).putInt(1).putInt(2).putInt(3).putInt(4)
                .putInt(1).putInt(1);
        b.putFloat(1).putFloat(0).putFloat(0).putFloat(1).putFloat(0).putFloat(0);
        // The header offset 100 and size 40, then the row offset 140 and size 4; the row ends at
        // 144, the buffer's size.
        b.putInt(100).putInt(40).putInt(140).putInt(4).putInt(0).putInt(0).putInt(0);
        infoHeader(b, 1, 24, 0, 4).put(new byte[] {0x11, 0x22, 0x33, 0});
        byte[] record = b.array();

        BitmapOp op = new BitmapOp();
        op.read(record, 8, record.length - 8);
        byte[] written = new byte[record.length];
        // write is expected to return 144, the whole record size, although it starts writing at
        // offset 8.
        assertEquals(record.length, op.write(written, 8));

        assertArrayEquals(record, written);
    }
}
