/*
 * Fills a closed shape built from the record's nested points, using either a solid colour or a
 * stored brush. Flag bits choose the fill mode and whether the points are read as Bézier control
 * points. The record's ratio is passed along as the curve's tension.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.drawing.convert.BrushConverter;
import imaging.tiff.handlers.TagHandler;
import app.errors.MappingException;
import app.points.PointConverter;
import app.canvas.ArgbColor;
import app.canvas.FloatPoint;
import app.canvas.SolidBrush;
import app.canvas.TransformedPaint;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException;
import app.bits.fields.Element2;
import app.bits.fields.MixedField;

public class LoadHandler implements TagHandler {

    @Override
    public void handle(final Element2 element, final LayerCanvas ctx, final Metafile wmf)
            throws MappingException {
        final MixedField cmd = (MixedField) element;

        // The flag tells whether the value is a colour or a stored brush index
        final TransformedPaint c;
        if (cmd.isFlagSet15()) {
            c = new SolidBrush(ArgbColor.fromArgb(cmd.getCount()));
        } else {
            // When flag 15 is clear, the count is used as a brush slot index instead of a colour
            // value.
            final EnumerationStateException brush = (EnumerationStateException) ctx.getLayer(cmd.getCount());
            c = BrushConverter.toBrush(brush);
        }

        // The fill mode is always 0 or 1, taken from flag 13.
        final int fillMode = cmd.isFlagSet13() ? 1 : 0;
        final boolean bezier = cmd.isFlagSet11();
        // The point list is always converted as a closed figure, whatever the record's flags say.
        final boolean closed = true;
        final FloatPoint[] coords = PointConverter.convertArray(cmd.getNested(), bezier, closed);

        // The ratio is passed along unchanged as the curve's tension, so a value of 0 reaches
        // fillClosedCurve as is.
        final float tension = cmd.getRatio();

        ctx.getTarget().fillClosedCurve(c, coords, fillMode, tension);
    }
}
