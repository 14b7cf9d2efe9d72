/*
 * Stores the palette of a BlobHolder message in the tile source's object table under its index.
 * Any other message type raises ArgumentException. Undo and redo store it the same way, since
 * isUndo is ignored.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtil;
import app.arrays.TypeUtil;
import app.color.BlobHolder;
import app.color.Message;

public class ColorSetAction extends RenderOp {
    @Override
    public void apply(Message message, boolean isUndo, Host host) {

        BlobHolder sourceObj = TypeUtil.castOrNull(message, BlobHolder.class);
        if (sourceObj == null)
            throw new ArgumentException( StringUtil.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()) );

        host.getTileSource().getObjects().putObject(sourceObj.getRevision(), sourceObj.getInner());
    }
}
