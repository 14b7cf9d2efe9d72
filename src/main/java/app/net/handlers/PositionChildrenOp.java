/*
 * Draws an image record: the image comes from the layer at the low byte of the tag, and optional
 * drawing parameters come from the layer at the style index. The destination points and rectangle
 * come from the record's nested data and buffer.
 */
package app.net.handlers;

import app.bits.fields.Element2;
import app.bits.fields.Frame;
import app.canvas.AbstractImageWriter;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.drawing.convert.CommonConverter;
import app.drawing.convert.ImageConverter;
import app.errors.MappingException;
import app.image.metafile.DrawContext;
import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FontSet;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CodePageEncoding;
import app.points.PointConverter;
import app.points.ShapeConverter;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public class PositionChildrenOp implements TagHandler {
    @Override
    public void handle(Element2 drawElement, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        Frame drawImageElement = (Frame)drawElement;
        CodePageEncoding parameters = (CodePageEncoding)layerCanvas.getLayer(drawImageElement.getFlagsLow() & 0xFF);
        AbstractImageWriter image = ImageConverter.toImage(parameters);
        FontSet drawParams = (FontSet)layerCanvas.getLayer(drawImageElement.getColCount());
        DrawContext drawingCtx = drawParams != null ? CommonConverter.toDrawContext(drawParams) : null;
        int imageMode = drawImageElement.getRowCount();
        FloatRect targetRect = ShapeConverter.convertShape(drawImageElement.getBoundsCopy());
        // The record's closed flag passes through to the point conversion, while the third
        // argument is always false here.
        FloatPoint[] coords = PointConverter.convertArray(drawImageElement.getSlots(), drawImageElement.isFlag11(), false);
        // With no drawing-parameter object at the style index, drawOval is used; only drawImage
        // receives a DrawContext.
        if (drawingCtx == null) {
            layerCanvas.getTarget().drawOval(image, coords, targetRect, imageMode);
        } else {
            layerCanvas.getTarget().drawImage(image, coords, targetRect, imageMode, drawingCtx);
        }
    }
}
