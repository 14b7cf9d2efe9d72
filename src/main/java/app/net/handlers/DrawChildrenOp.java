/*
 * Draws shapes filled with a brush: the record's depth field holds either an inline ARGB color or
 * a layer index for a brush object, and its handler data becomes the rectangle array passed to
 * fillRects.
 */
package app.net.handlers;

import app.bits.fields.Element2;
import app.bits.fields.HandlerSizeRecord;
import app.canvas.ArgbColor;
import app.canvas.FloatRect;
import app.canvas.SolidBrush;
import app.canvas.TransformedPaint;
import app.drawing.convert.BrushConverter;
import app.errors.MappingException;
import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException;
import app.points.ShapeConverter;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public class DrawChildrenOp implements TagHandler {
    @Override
    public void handle(Element2 drawElement, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        HandlerSizeRecord drawTypedElement = (HandlerSizeRecord)drawElement;
        // With the flag set the value is an inline ARGB color, otherwise an object index.
        TransformedPaint emfBrush = drawTypedElement.isBit15Set() ? new SolidBrush(ArgbColor.fromArgb(drawTypedElement.getDepth())) : BrushConverter.toBrush((EnumerationStateException)layerCanvas.getLayer(drawTypedElement.getDepth()));
        // The handler data is converted in one step, so every rectangle is drawn with the single
        // brush chosen above.
        FloatRect[] array = ShapeConverter.shapesFromArray(drawTypedElement.getHandler());
        layerCanvas.getTarget().fillRects(emfBrush, array);
    }
}
