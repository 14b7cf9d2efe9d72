/*
 * Passes a Gauge element's ratio to the target's setFlatness, along with its enabled state as an
 * int.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;
import app.bits.fields.Gauge;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public class BooleanFlagHandler implements TagHandler {


    @Override
    public void handle(Element2 element, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        Gauge layer = (Gauge)element;
        // Flag 13 becomes 1 when set and 0 when clear, the int form setFlatness takes
        // as its second argument.
        int targetType = (layer.isFlag13() ? 1 : 0);
        layerCanvas.getTarget().setFlatness(layer.getRatio(), targetType);
    }
}
