/*
 * Builds a BrightnessContrastLayer on a header in colour mode 3 and runs processPixels over one
 * grey pixel.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import static org.junit.Assert.assertArrayEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.values.IntValue;
import app.metrics.ResourceBlock;
import app.psd.document.PsdHeader;
import psd.layer.effects.BlockTable;
import psd.layer.effects.ClassId;
import psd.layer.effects.ShortPairResource;

import org.junit.Test;

public class BrightnessContrastLayerTest {

    @Test
    public void tableContrastDrivesTheContrastCurve() {
        PsdHeader header = new PsdHeader();
        header.setColorMode((short) 3);
        // Brightness 0 and contrast 100: the contrast curve lifts the middle grey 128 to 206, and
        // no brightness blend follows.
        BlockTable table = new BlockTable();
        table.addEntry(IntValue.create(new ClassId("Brgh"), 0));
        table.addEntry(IntValue.create(new ClassId("Cntr"), 100));
        // The block list holds a ShortPairResource followed by the table whose Brgh and Cntr
        // entries set the values under test.
        BrightnessContrastLayer layer = BrightnessContrastLayer.create(header, new ResourceBlock[] {new ShortPairResource(), table});
        int[] pixels = {0xFF808080};

        // The area is the single pixel at the origin, with width and height 1.
        layer.processPixels(new Rect2(0, 0, 1, 1), pixels, new Point2(0, 0), new Point2(1, 1));

        // 0xCE is 206 in each colour channel, and alpha 0xFF is left alone.
        assertArrayEquals(new int[] {0xFFCECECE}, pixels);
    }
}
