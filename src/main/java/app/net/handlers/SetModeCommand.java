/*
 * Sets the target's interpolation mode from a flags field, where the zero flag takes precedence
 * over the high bits.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import app.render.state.LayerCanvas;
import app.errors.MappingException;
import app.bits.fields.BitFlagsField;
import app.bits.fields.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public class SetModeCommand implements TagHandler {
    @Override
    public void handle(Element2 command, LayerCanvas canvas, Metafile doc) throws MappingException {
        BitFlagsField flagsField = (BitFlagsField) command;
        // the flag and value 5 both map to mode 4
        if (flagsField.hasFlagZero()) {
            canvas.getTarget().setInterpolation(4);
        } else if (flagsField.getHighBits() == 5) {
            canvas.getTarget().setInterpolation(4);
        } else {
            // Any other high-bits value passes through unchanged; for example, 2 sets mode 2.
            canvas.getTarget().setInterpolation(flagsField.getHighBits());
        }
    }
}
