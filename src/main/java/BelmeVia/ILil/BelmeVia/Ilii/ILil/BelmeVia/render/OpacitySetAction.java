/*
 * Copies the ceiling of a Limit message into the renderer transform's total page count, and sets
 * no opacity. Non-Limit messages raise ArgumentException. isUndo does not change the result.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtil;
import app.arrays.TypeUtil;
import app.color.Limit;
import app.color.Message;

public class OpacitySetAction extends RenderOp {
    @Override
    public void apply(Message message, boolean isUndo, Host host) {

        Limit sourceObj = TypeUtil.castOrNull(message, Limit.class);
        if (sourceObj == null)
            throw new ArgumentException( StringUtil.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()) );

        host.getTileSource().getCurrentState().setTotalPages(sourceObj.getCeiling());
    }
}
