/*
 * Reads a 6-bit field, keeps its low byte and sets the target's render hint to that value minus
 * one.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import app.render.state.LayerCanvas;
import app.errors.MappingException;
import app.bits.fields.ControlBits6Reader;
import app.bits.fields.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public class StackIndexCommand implements TagHandler {
    @Override
    public void handle(Element2 command, LayerCanvas canvas, Metafile extra) throws MappingException {
        int index = ((ControlBits6Reader) command).readBits6() & 255;
        // The stored hint is one less than the record value, so a value of 0 gives -1.
        canvas.getTarget().setRenderHint(index - 1);
    }
}
