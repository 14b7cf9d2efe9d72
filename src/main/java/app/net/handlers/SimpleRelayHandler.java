/*
 * Releases state on the canvas itself, using the CounterField's value as the argument.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.CounterField;
import app.bits.fields.Element2;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public class SimpleRelayHandler implements TagHandler {
    @Override
    public void handle(Element2 element, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        CounterField layer = (CounterField)element;
        // This call goes to LayerCanvas directly rather than through getTarget, so the drawing
        // target is not touched.
        layerCanvas.releaseState(layer.getValue());
    }
}
