/*
 * Builds a 4 x 3 gradient in two BufferedImage types, encodes it as BMP with ImageIO and loads it
 * through Image2. It renders the image with ImageRenderer and reads the result back with ImageIO
 * to compare the first byte and every pixel. A second test fills a 16 x 16 Bitmap2 red over blue,
 * writes it with JPEG converter options and checks two corner colours within a tolerance, because
 * JPEG is lossy.
 */
package app.imaging.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import app.canvas.Bitmap2;
import app.file.ByteSink;
import app.image.metafile.ConverterOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * A raster image rendered to bytes is saved in a format chosen by its bits per pixel, and the saved
 * bytes hold its pixels: 24 bits (and any depth without its own options) as PNG, 16 bits as BMP; a
 * bitmap saved as JPEG is a JPEG of its colours.
 */
public class ImageRendererTest {

    @Test
    public void imagesOf24And16BitsPerPixelAreSavedWithTheirPixels() throws Exception {
        // One pass per image type: TYPE_INT_RGB for the 24-bit case and TYPE_USHORT_565_RGB for
        // the 16-bit case.
        for (int type : new int[] {BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_USHORT_565_RGB}) {
            AbstractRasterImage image = (AbstractRasterImage) Image2.load(new ByteSink(encode(gradient(type), "bmp")));
            byte[] saved = ImageRenderer.renderImage(image).toBytes();
            // 0x89 is the first byte of the PNG signature, and 'B' is the first byte of a BMP
            // file's "BM" marker.
            assertEquals(type == BufferedImage.TYPE_INT_RGB ? 0x89 : 'B', saved[0] & 0xFF);
            BufferedImage read = ImageIO.read(new ByteArrayInputStream(saved));
            // Expected pixels come from the loaded image, not from the gradient, so 565 rounding
            // on the way in cannot fail the comparison.
            int[] expected = image.getPixelArray(image.getBounds3());
            // getRGB with scansize 4 returns the 12 pixels row after row, matched against the
            // pixel array of the image's whole bounds.
            assertArrayEquals(expected, read.getRGB(0, 0, 4, 3, null, 0, 4));
        }
    }

    @Test
    public void bitmapSavedAsJpegHoldsItsColours() throws Exception {
        Bitmap2 bitmap = new Bitmap2(16, 16, 2498570);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                // The top eight rows are red and the bottom eight blue, so (0, 0) and (15, 15) sit
                // in solid areas away from the colour edge.
                bitmap.getBufferedImage().setRGB(x, y, y < 8 ? 0xFFFF0000 : 0xFF0000FF);
            }
        }
        ByteSink out = new ByteSink();
        bitmap.writeTo(out, ConverterOptions.jpeg());
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(out.toBytes()));
        assertEquals(16, read.getWidth());
        assertNear(0xFFFF0000, read.getRGB(0, 0));
        assertNear(0xFF0000FF, read.getRGB(15, 15));
    }

    /** 4 x 3, red rising to the right and green downwards. */
    private static BufferedImage gradient(int type) {
        BufferedImage image = new BufferedImage(4, 3, type);
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 4; x++) {
                // For example, (3, 2) gets red 180, green 200 and blue 200, which is 0xB4C8C8.
                image.setRGB(x, y, (x * 60) << 16 | (y * 100) << 8 | 200);
            }
        }
        return image;
    }

    private static byte[] encode(BufferedImage image, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false when no writer handles the format, which would otherwise
        // leave an empty array.
        assertTrue(ImageIO.write(image, format, out));
        return out.toByteArray();
    }

    /**
     * Checks all four bytes, alpha included, allowing a difference of up to 8 per byte for JPEG
     * loss; the failure message is the actual colour in hex.
     */
    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            int difference = Math.abs((expected >>> shift & 0xFF) - (actual >>> shift & 0xFF));
            assertTrue(Integer.toHexString(actual), difference <= 8);
        }
    }
}
