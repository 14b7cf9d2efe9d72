package image.bitmap.meta;

import static org.junit.Assert.assertArrayEquals;

import app.canvas.ArgbColor;
import app.canvas.Bitmap2;

import org.junit.Test;

/**
 * One bit per pixel from the sum of a pixel's blue, green and red bytes.
 */
public class ColorPatternEncoderTest {

    @Test
    public void anOpaqueGreenPixelCountsAsDark() {
        // Blue 0, green 255 and red 0 sum to 255, below 500, so the pixel sets its bit.
        Bitmap2 image = new Bitmap2(1, 1);
        image.setPixel(0, 0, ArgbColor.fromArgb(0xFF00FF00));
        assertArrayEquals(new byte[] {(byte) 0x80}, new ColorPatternEncoder().toBytes(image));
    }
}
