/*
 * Resets the canvas target's clip through restore. The element and metafile are ignored, so
 * every element routed here has the same effect.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public class ResetHandler2 implements TagHandler {


    @Override
    public void handle(Element2 element, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        layerCanvas.getTarget().restore();
    }
}
