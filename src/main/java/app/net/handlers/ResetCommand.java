/*
 * Resets the canvas graphics; the record and stream are ignored.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import app.render.state.LayerCanvas;
import app.errors.MappingException;
import app.bits.fields.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public class ResetCommand implements TagHandler {
    @Override
    public void handle(Element2 record, LayerCanvas canvas, Metafile stream) throws MappingException {
        canvas.resetGraphics();
    }
}
