/*
 * Checks that packPixel turns three Lab bytes and an alpha byte into one ARGB int.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import static org.junit.Assert.assertEquals;

import app.metrics.ResourceBlock;
import app.psd.document.PsdHeader;
import psd.layer.effects.CurvesResource;

import org.junit.Test;

public class AdjustmentLayerTest {

    @Test
    public void labPixelIsPackedAsItsRgbColour() {
        PsdHeader header = new PsdHeader();
        header.setColorMode((short) 9);
        AdjustmentLayer layer = LevelsAdjustmentLayer.create(header, new ResourceBlock[] {new CurvesResource()});

        // L is scaled to 0..255 and a and b are offset by 128, so 128 128 is neutral.
        assertEquals(0xFFFFFFFF, layer.packPixel(new byte[] {(byte) 255, (byte) 128, (byte) 128}, (byte) 0xFF));
        // The alpha byte becomes the top byte of the result.
        assertEquals(0xFF000000, layer.packPixel(new byte[] {0, (byte) 128, (byte) 128}, (byte) 0xFF));
        // L 128 is about 50 of 100, which converts to grey 0x77 (119), not 0x80, since L is not
        // linear in RGB.
        assertEquals(0xFF777777, layer.packPixel(new byte[] {(byte) 128, (byte) 128, (byte) 128}, (byte) 0xFF));
    }
}
