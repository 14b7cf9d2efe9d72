/*
 * Turns a drawing-model paint into the canvas paint that draws with it. GradientBrushes first
 * makes the brush record for the paint's kind (solid, hatch, texture or gradient), and
 * PdfUtils.createHandler then picks the canvas paint for that record.
 */
package app.raster;

import app.canvas.TransformedPaint;
import brush.gradient.GradientBrushes;
import drawing.paint.Paint2;
import pdf.graphics.PdfUtils;

public final class MapEntry {
    private MapEntry() {
    }

    public static TransformedPaint leaf(Paint2 paint) {
        return PdfUtils.createHandler(GradientBrushes.createBrush(paint));
    }
}
