/*
 * Passes the top-left corner of a bounds record to the target's setBrush as a point.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import app.render.state.LayerCanvas;
import app.errors.MappingException;
import app.bits.fields.Bounds;
import app.bits.fields.Element2;
import app.canvas.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public class SetColorCommand implements TagHandler {
    @Override
    public void handle(Element2 item, LayerCanvas canvas, Metafile meta) throws MappingException {
        Bounds bounds = (Bounds) item;
        // Only left and top are read; any right or bottom edge of the bounds plays no part.
        Point2 position = new Point2(bounds.getLeft(), bounds.getTop());
        canvas.getTarget().setBrush(position);
    }
}
