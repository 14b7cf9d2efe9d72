/*
 * Draws an image-style fill into a rectangle decoded from the record's shape, using either a solid
 * colour or a stored brush, with the record's x and y scales. Both kinds of paint take the same
 * path through the code after they are chosen.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.drawing.convert.BrushConverter;
import imaging.tiff.handlers.TagHandler;
import app.errors.MappingException;
import app.points.ShapeConverter;
import app.canvas.ArgbColor;
import app.canvas.FloatRect;
import app.canvas.SolidBrush;
import app.canvas.TransformedPaint;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException;
import app.bits.fields.Element2;
import app.bits.fields.Scale;

public class DrawImageHandler implements TagHandler {

    @Override
    public void handle(final Element2 element, final LayerCanvas ctx, final Metafile wmf)
            throws MappingException {
        final Scale cmd = (Scale) element;

        // The flag tells whether the value is a colour or a stored brush index
        final TransformedPaint c;
        // The same getColor value is read two ways: as an ARGB colour when the solid flag is set,
        // and otherwise as a layer slot index.
        if (cmd.isFlag15()) {
            c = new SolidBrush(ArgbColor.fromArgb(cmd.getMode()));
        } else {
            // This index is not masked, unlike the low-byte indexes in other handlers, so its full
            // integer value reaches getLayer.
            final EnumerationStateException brush = (EnumerationStateException) ctx.getLayer(cmd.getMode());
            c = BrushConverter.toBrush(brush);
        }

        final FloatRect rect = ShapeConverter.convertShape(cmd.getRect());

        // The rectangle is split into x, y, width and height and passed along with the scales, so
        // fillPie never receives the FloatRect itself.
        ctx.getTarget().fillPie(c, rect.getX(), rect.getY(), rect.getWidth(),
                                  rect.getHeight(), cmd.getMinScale(), cmd.getMaxScale());
    }
}
