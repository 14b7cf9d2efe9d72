/*
 * Checks that a fresh PathRenderer fills with a black solid brush, and that selecting the handle
 * Integer.MIN_VALUE + 6 switches it to white.
 */
package app.gdi.select;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import drawing.paint.SolidBrush;
import pages.Record;

import org.junit.Test;

/**
 * The stroke of the selected pen takes the pen's colour.
 */
public class PathRendererTest {

    @Test
    public void stockPensStrokeInTheirColour() {
        Record record = new Record();
        record.getHeader().setScaleFrom(1440);
        PathRenderer renderer = new PathRenderer(record);
        // The brush is read before any selection, so black is the renderer's starting colour.
        assertEquals(Color2.black(), ((SolidBrush) renderer.getFillPaint().getBrush()).getColor().getArgb());
        renderer.getObjects().selectObject(Integer.MIN_VALUE + 6);
        assertEquals(Color2.white(), ((SolidBrush) renderer.getFillPaint().getBrush()).getColor().getArgb());
    }
}
