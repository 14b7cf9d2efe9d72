/*
 * Draws an image onto the canvas target, scaled from a source rectangle into destination bounds
 * with an alpha value. The image and an optional rect object both come from the canvas object
 * table. If the rect object is present, it becomes a transform and the image is drawn through
 * drawImage onto three corner points. If it is absent, drawImage maps the rectangles.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.CompositeField;
import app.bits.fields.Element2;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import app.image.metafile.DrawContext;
import app.canvas.AbstractImageWriter;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.drawing.convert.CommonConverter;
import app.drawing.convert.ImageConverter;
import app.points.ShapeConverter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CodePageEncoding;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FontSet;

public class ItemStackUpdateHandler implements TagHandler {

    @Override
    public void handle(Element2 element, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        CompositeField layer = (CompositeField) element;
        // Only the low eight bits of getFlagsLow pick the table slot, so flags 0x1203 read slot 3.
        // The cast throws if that slot does not hold a CodePageEncoding image.
        AbstractImageWriter image = ImageConverter.toImage((CodePageEncoding) layerCanvas.getLayer(layer.getFlagsLow() & 0xFF));
        FontSet rect = (FontSet) layerCanvas.getLayer(layer.getOffset());
        // A null slot at getOffset leaves transform null, which selects the plain drawImage branch
        // below.
        DrawContext transform = rect != null ? CommonConverter.toDrawContext(rect): null;
        int alpha = layer.getWidth();
        FloatRect bounds = ShapeConverter.convertShape(layer.getSecond());
        FloatRect source = ShapeConverter.convertShape(layer.getFirst());
        if (transform == null) {
            layerCanvas.getTarget().drawImage(image, source, bounds, alpha);
        } else {
            // Three corners of the source rectangle are passed, in the order (minX,minY),
            // (maxX,minY), (minX,maxY).
            layerCanvas.getTarget().drawImage(image, new FloatPoint[] {
                    new FloatPoint(source.getMinX(), source.getMinY()),
                    new FloatPoint(source.getMaxX(), source.getMinY()),
                    new FloatPoint(source.getMinX(), source.getMaxY()),
            }, bounds, alpha, transform);
        }
    }
}
