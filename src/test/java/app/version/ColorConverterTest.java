package app.version;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Colours given as text: the space name picks the id, and the components go into the stride low
 * byte first, a hue taking two bytes.
 */
public class ColorConverterTest {
    @Test
    public void readsAnHsbColourWithItsTwoByteHue() {
        // Hue 300 at full saturation and brightness is magenta.
        assertEquals(0xFFFF00FF, ColorConverter.toArgb(ColorConverter.parseColor("HSB,x,300,255,255,100,y"), null));
    }

    @Test
    public void findsTheLabSpaceByItsName() {
        assertEquals(12, ColorConverter.spaceIdOf("Lab"));
    }
}
