/*
 * Fills a polygon whose points come from the element's handler data. The paint is either a solid
 * color or a brush converted from a canvas table object.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;
import app.bits.fields.SizedHandlerRecord;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import app.canvas.ArgbColor;
import app.canvas.FloatPoint;
import app.canvas.SolidBrush;
import app.canvas.TransformedPaint;
import app.drawing.convert.BrushConverter;
import app.points.PointConverter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException;

public class ComponentUpdateHandler implements TagHandler {

    @Override
    public void handle(Element2 element, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        SizedHandlerRecord layer = (SizedHandlerRecord) element;
        // When bit 15 is set, getDepth is read as an ARGB color for a new SolidBrush. Otherwise
        // the same value is a table index, and its slot must hold an EnumerationStateException for
        // BrushConverter or the cast throws.
        TransformedPaint paint = layer.isBit15Set() ? new SolidBrush(ArgbColor.fromArgb(layer.getDepth())) : BrushConverter.toBrush((EnumerationStateException) layerCanvas.getLayer(layer.getDepth()));
        // Point conversion matches BulkUpdateHandler: bit 11 is the second argument and the third
        // is fixed at false.
        FloatPoint[] points = PointConverter.convertArray(layer.getHandler(), layer.isBit11Set(), false);
        layerCanvas.getTarget().fillPolygon(paint, points);
    }
}
