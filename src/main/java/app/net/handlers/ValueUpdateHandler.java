/*
 * Strokes an arc with a pen fetched from the canvas object table by the element's low flag
 * byte. The rectangle is built from the element's child shape, and the offset and scale are passed
 * straight through to drawArc as its start and sweep angles.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;
import app.bits.fields.FieldAnnotation;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import app.canvas.Pen;
import app.drawing.convert.PenConverter;
import app.points.ShapeConverter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenShape;

public class ValueUpdateHandler implements TagHandler {


    @Override
    public void handle(Element2 element, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        FieldAnnotation layer = (FieldAnnotation)element;
        // The mask limits the slot index to 0–255. The cast throws if that slot holds anything
        // other than a PenShape.
        Pen pen = PenConverter.convertPen((PenShape) layerCanvas.getLayer(layer.getFlagsLow() & 0xFF));
        layerCanvas.getTarget().drawArc(pen, ShapeConverter.convertShape(layer.getChild()), layer.getOffset(), layer.getScale());
    }
}
