/*
 * Stores the font of a ByteBlobHolder in the object table of the host's tile source under its
 * index, the same putObject call SetPositionOp makes with a ParamHolder.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.ByteBlobHolder;
import app.color.Message;

public class TranslateOp extends RenderOp {
    @Override
    public void apply(Message message, boolean flag, Host managedCanvas) {
        ByteBlobHolder byteBlobHolder = TypeUtil.getComponent(message, ByteBlobHolder.class);
        if (byteBlobHolder == null) {
            throw new ArgumentException(StringUtils2.concatStrings(new Object[]{ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()}));
        }
        // The flag is ignored, so this runs the same in both modes.
        managedCanvas.getTileSource().getObjects().putObject(byteBlobHolder.getRevision(), byteBlobHolder.getPayload());
    }
}
