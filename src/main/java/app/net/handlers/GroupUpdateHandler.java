/*
 * Strokes a polyline with a pen looked up from the canvas object table by the element's low flag
 * byte. The points are converted from the element's info.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;
import app.bits.fields.Marker;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import app.canvas.FloatPoint;
import app.canvas.Pen;
import app.drawing.convert.PenConverter;
import app.points.PointConverter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenShape;

public class GroupUpdateHandler implements TagHandler {

    @Override
    public void handle(Element2 element, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        Marker layer = (Marker) element;
        Pen pen = PenConverter.convertPen((PenShape) layerCanvas.getLayer(layer.getFlagsLow() & 0xFF));
        // Unlike the two polygon handlers, both conversion flags come from the element here:
        // flag 11 as the second argument and flag 13 as the third.
        FloatPoint[] points = PointConverter.convertArray(layer.getItems(), layer.isFlag11(), layer.isFlag13());
        layerCanvas.getTarget().drawPolyline(pen, points);
    }
}
