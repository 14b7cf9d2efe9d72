package app.canvas;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Cutting a rectangle out of a bitmap into another pixel format gives an image of the
 * rectangle's size holding the pixels found inside the rectangle.
 */
public class Bitmap2Test {

    @Test
    public void cutsARectangleAwayFromTheOriginIntoAnotherPixelFormat() {
        Bitmap2 image = new Bitmap2(4, 4);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                image.setPixel(x, y, ArgbColor.fromArgb(0xFF000000 | (x * 40) << 16 | (y * 40) << 8));
            }
        }
        // 139273 is 32 bits per pixel RGB; the image itself is 32 bits per pixel ARGB.
        Bitmap2 cut = image.scale(new FloatRect(1f, 1f, 2f, 2f), 139273);
        assertEquals(2, cut.getWidth());
        assertEquals(2, cut.getHeight());
        assertEquals(0xFF282800, cut.getPixel(0, 0).toAwtColor().getRGB());
        assertEquals(0xFF505000, cut.getPixel(1, 1).toAwtColor().getRGB());
    }
}
