/*
 * Runs a LevelsAdjustmentLayer built from a default CurvesResource over four RGB pixels and
 * expects them back unchanged.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import static org.junit.Assert.assertArrayEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.metrics.ResourceBlock;
import app.psd.document.PsdHeader;
import psd.layer.effects.CurvesResource;

import org.junit.Test;

public class LevelsAdjustmentLayerTest {

    @Test
    public void identityLevelsLeaveRgbPixelsUnchanged() {
        PsdHeader header = new PsdHeader();
        header.setColorMode((short) 3);
        // The default resource holds identity levels: input 0..255, output 0..255, gamma 1.
        LevelsAdjustmentLayer layer = LevelsAdjustmentLayer.create(header, new ResourceBlock[] {new CurvesResource()});
        // White, mid grey, a half-transparent colour and black cover both ends of the range and a
        // non-opaque alpha.
        int[] pixels = {0xFFFFFFFF, 0xFF808080, 0x80FF4020, 0xFF000000};

        // The 4 x 1 area matches the pixel array's layout as one row.
        layer.processPixels(new Rect2(0, 0, 4, 1), pixels, new Point2(0, 0), new Point2(4, 1));

        assertArrayEquals(new int[] {0xFFFFFFFF, 0xFF808080, 0x80FF4020, 0xFF000000}, pixels);
    }
}
