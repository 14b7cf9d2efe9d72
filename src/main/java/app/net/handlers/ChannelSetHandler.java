/*
 * Sets a channel on the canvas target from two parts: a paint and a draw operation. The paint is
 * either a colour decoded straight from the field's value or a brush converted from a stored layer
 * slot. The draw operation comes from a second slot named by the low byte, so both slots must
 * already have been filled by earlier records.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.drawing.convert.BrushConverter;
import app.drawing.convert.ShapeTreeConverter;
import imaging.tiff.handlers.TagHandler;
import app.errors.MappingException;
import app.canvas.ArgbColor;
import app.canvas.DrawOp;
import app.canvas.SolidBrush;
import app.canvas.TransformedPaint;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ItemList;
import app.bits.fields.Element2;
import app.bits.fields.IntValueField2;

public class ChannelSetHandler implements TagHandler {

    @Override
    public void handle(final Element2 element, final LayerCanvas ctx, final Metafile wmf)
            throws MappingException {
        final IntValueField2 cmd = (IntValueField2) element;

        // The flag tells whether the value is a colour or a stored brush index
        final TransformedPaint c;
        if (cmd.isBit15Set()) {
            c = new SolidBrush(ArgbColor.fromArgb(cmd.getValue()));
        } else {
            // If the slot holds anything other than a EnumerationStateException, this cast throws
            // ClassCastException.
            final EnumerationStateException brush = (EnumerationStateException) ctx.getLayer(cmd.getValue());
            c = BrushConverter.toBrush(brush);
        }

        // Masking keeps the index in 0..255; a low byte of -2 becomes slot 254.
        final int drawId = cmd.getFlagsLow() & 0xFF;
        // The slot must hold an ItemList, or the cast fails before the target is touched.
        final DrawOp draw = ShapeTreeConverter.convertGroup((ItemList) ctx.getLayer(drawId));

        ctx.getTarget().drawWithTransform(c, draw);
    }
}
