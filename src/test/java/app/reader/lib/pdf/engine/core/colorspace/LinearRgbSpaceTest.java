package app.reader.lib.pdf.engine.core.colorspace;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * RgbToCmykEncoder writes four bytes per pixel from this space's fromRGB, so the space must give
 * four CMYK components.
 */
public class LinearRgbSpaceTest {

    @Test
    public void redBecomesFourCmykComponents() {
        float[] cmyk = LinearRgbSpace.getInstance().fromRGB(new float[] {1f, 0f, 0f});
        assertArrayEquals(new float[] {0f, 1f, 1f, 0f}, cmyk, 1e-6f);
    }
}
