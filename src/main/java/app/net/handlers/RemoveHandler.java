/*
 * Replaces the target's flags with the element's int value after conversion by
 * CommonConverter.toFlags.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;
import app.bits.fields.IntField;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import app.drawing.convert.CommonConverter;

public class RemoveHandler implements TagHandler {

    @Override
    public void handle(Element2 element, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        IntField layer = (IntField)element;
        // The int is passed unmasked, so every bit of it reaches toFlags.
        layerCanvas.getTarget().setState(CommonConverter.toFlags(layer.getValue()));
    }
}
