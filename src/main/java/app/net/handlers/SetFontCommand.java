/*
 * Draws a circle on the canvas target from a rectangle converted from the field's buffer. It fills
 * that circle with a brush that is either a solid ARGB color or a brush converted from a canvas
 * layer, depending on bit 15.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import app.render.state.LayerCanvas;
import app.drawing.convert.BrushConverter;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.ObjectRefField;
import app.canvas.ArgbColor;
import app.canvas.TransformedPaint;
import app.canvas.FloatRect;
import app.canvas.SolidBrush;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException;
import app.points.ShapeConverter;

public class SetFontCommand implements TagHandler {
    @Override
    public void handle(Element2 item, LayerCanvas canvas, Metafile meta) throws MappingException {
        TransformedPaint brush;
        ObjectRefField field = (ObjectRefField) item;
        // the value is either an ARGB color or an object index
        if (field.isEnabled15()) {
            brush = new SolidBrush(ArgbColor.fromArgb(field.getValue()));
        } else {
            // The value is used whole as the layer index, without the low-byte mask used for pen
            // indices elsewhere, and the layer must be convertible by BrushConverter.
            EnumerationStateException st = (EnumerationStateException) canvas.getLayer(field.getValue());
            brush = BrushConverter.toBrush(st);
        }
        // The rectangle comes from the buffer regardless of which brush branch was taken.
        FloatRect rect = ShapeConverter.convertShape(field.getBuffer());
        canvas.getTarget().fillEllipse(brush, rect);
    }
}
