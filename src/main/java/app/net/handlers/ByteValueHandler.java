/*
 * Forwards a single byte value from a ByteMaskField to the target's setBlendMode.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.ByteMaskField;
import app.bits.fields.Element2;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public class ByteValueHandler implements TagHandler {


    @Override
    public void handle(Element2 element, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        // Masking with 0xFF always yields 0–255, so a value of -1 reaches setBlendMode as 255 rather
        // than as a negative int.
        int targetType = ((ByteMaskField) element).getValue() & 0xFF;
        layerCanvas.getTarget().setBlendMode(targetType);
    }
}
