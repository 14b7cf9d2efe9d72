/*
 * Strokes a chain of cubic Bezier curves with a pen taken from the canvas object table at the
 * element's low flag byte. The curves' points are converted from the element's handler data.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;
import app.bits.fields.HandlerDepthRecord;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import app.canvas.FloatPoint;
import app.canvas.Pen;
import app.geom.path.ShapePath;
import app.drawing.convert.PenConverter;
import app.points.PointConverter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenShape;

public class BulkUpdateHandler implements TagHandler {
    @Override
    public void handle(Element2 element, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        HandlerDepthRecord layer = (HandlerDepthRecord) element;
        Pen pen = PenConverter.convertPen((PenShape) layerCanvas.getLayer(layer.getFlagsLow() & 0xFF));
        // Bit 11 goes in the second argument of convertArray, the slot where GroupUpdateHandler
        // passes isCompact. The third argument is fixed at false here, whereas GroupUpdateHandler
        // passes isClosed.
        FloatPoint[] points = PointConverter.convertArray(layer.getHandler(), layer.isBit11Set(), false);
        ShapePath path = new ShapePath();
        path.appendCubicPoints(points);
        layerCanvas.getTarget().drawPath(pen, path);
    }
}
