/*
 * Handles a CounterRecord message whose value Point2.of can wrap, in one of two ways. Undo passes
 * the raw value to host.handleInput. Redo wraps the value with Point2.of and moves the renderer's
 * current position there, drawing nothing. Any other message type raises ArgumentException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtil;
import app.arrays.TypeUtil;
import app.color.CounterRecord;
import app.color.Message;
import app.color.RefHolder;

public class ImageSetAction extends RenderOp {
    @Override
    public void apply(Message message, boolean isUndo, Host host) {

        RefHolder sourceObj = TypeUtil.castOrNull(message, CounterRecord.class);
        if (sourceObj == null)
            throw new ArgumentException( StringUtil.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()) );

        if (isUndo)
            host.handleInput(sourceObj.getCell());
        else
            host.getTileSource().moveTo(Point2.toDimension(sourceObj.getCell()));
    }
}
