/*
 * Builds a paint state from a record: the source and destination matrices are each converted into
 * rectangles, and these are pushed onto the canvas with the record's paint mode and spread value.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import app.render.state.LayerCanvas;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.Style;
import app.canvas.FloatRect;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.points.ShapeConverter;

public class DrawPathCommand implements TagHandler {
    @Override
    public void handle(Element2 header, LayerCanvas canvas, Metafile stream) throws MappingException {
        Style ctx = (Style) header;
        FloatRect sourceRect = ShapeConverter.convertShape(ctx.getNextRectCopy());
        FloatRect destRect = ShapeConverter.convertShape(ctx.getRectCopy());
        int interp = ctx.getStyleId();
        // The spread value is forwarded unchanged as the interpolation argument.
        canvas.pushPaintState(ctx.getFlagsBits(), sourceRect, destRect, interp);
    }
}
