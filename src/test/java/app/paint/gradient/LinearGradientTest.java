package app.paint.gradient;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.ColorModel;

import org.junit.Test;

/**
 * A gradient built with the linear RGB flag blends its colours in linear RGB.
 */
public class LinearGradientTest {
    @Test
    public void theLinearRgbFlagBlendsInLinearRgb() {
        LinearGradient gradient = new LinearGradient(0f, 0f, 100f, 0f, new float[]{0f, 1f},
                new Color[]{Color.BLACK, Color.WHITE}, CycleMethod.NO_CYCLE, 1f, 1f, true, new AffineTransform());
        PaintContext context = gradient.createContext(ColorModel.getRGBdefault(), new Rectangle(0, 0, 100, 1),
                new Rectangle(0, 0, 100, 1), new AffineTransform(), new RenderingHints(null));
        int red = context.getRaster(0, 0, 100, 1).getSample(50, 0, 0);
        // Half way from black to white is about 128 in sRGB and about 188 in linear RGB.
        assertTrue("red " + red, red > 170);
    }
}
