/*
 * Sets the viewport origin of the tile source's device context from a message that must be a
 * Sender, read through its RefHolder value. TypeMappers.toWindow converts that value before
 * setTranslation stores it. Any other message raises ArgumentException. Undo behaves like redo
 * because isUndo is unused.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.graphics.bezier.TypeMappers;
import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtil;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.RefHolder;
import app.color.Sender;

public class SpriteSetAction extends RenderOp {
    @Override
    public void apply(Message message, boolean isUndo, Host host) {

        RefHolder sourceObj = TypeUtil.castOrNull(message, Sender.class);
        if (sourceObj == null)
            throw new ArgumentException( StringUtil.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()) );

        host.getTileSource().getCurrentState().setTranslation(TypeMappers.toWindow(sourceObj.getCell()));
    }
}
