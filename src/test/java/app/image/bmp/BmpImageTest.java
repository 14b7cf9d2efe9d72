package app.image.bmp;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

/**
 * Bitmaps that ImageIO does not read, such as ones with the 64-byte OS/2 header, are decoded by
 * BmpImage itself.
 */
public class BmpImageTest {

    /** A 2x2 uncompressed 24-bit DIB whose rows in the file are red, blue then green, white. */
    private static BufferedImage decode24(int height) throws Exception {
        ByteBuffer dib = ByteBuffer.allocate(64 + 16).order(ByteOrder.LITTLE_ENDIAN);
        dib.putInt(64).putInt(2).putInt(height).putShort((short) 1).putShort((short) 24).putInt(0).putInt(16);
        dib.position(64);
        dib.put(new byte[] {0, 0, (byte) 255, (byte) 255, 0, 0, 0, 0});
        dib.put(new byte[] {0, (byte) 255, 0, (byte) 255, (byte) 255, (byte) 255, 0, 0});
        BmpImage bmp = new BmpImage();
        bmp.readDibHeader(dib.array(), 0, dib.capacity(), false);
        return bmp.getImage();
    }

    @Test
    public void uncompressed24BitBitmapIsDecoded() throws Exception {
        // A positive height stores the bottom row first, a negative one the top row first.
        BufferedImage bottomUp = decode24(2);
        assertEquals(0xFF00FF00, bottomUp.getRGB(0, 0));
        assertEquals(0xFF0000FF, bottomUp.getRGB(1, 1));
        BufferedImage topDown = decode24(-2);
        assertEquals(0xFFFF0000, topDown.getRGB(0, 0));
        assertEquals(0xFFFFFFFF, topDown.getRGB(1, 1));
    }
}
