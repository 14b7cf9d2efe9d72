/*
 * Sets the target's state from a value read out of a ChannelBits6Reader element.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.ChannelBits6Reader;
import app.bits.fields.Element2;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public class ByteStateHandler implements TagHandler {


    @Override
    public void handle(Element2 element, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        ChannelBits6Reader layer = (ChannelBits6Reader) element;
        // The mask keeps only the low eight bits of readBits6, so the state passed is always
        // within 0–255.
        layerCanvas.getTarget().setFillRule(layer.readBits6() & 0xFF);
    }
}
