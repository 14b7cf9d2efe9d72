/*
 * Stores a ReferenceHolder message's target in the host painter's object map under its index, in
 * both flag modes. Other message types raise an ArgumentException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import mapping.Host;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.ReferenceHolder;

public class MapEntryRenderHandler extends RenderOp {

    @Override
    public void apply(Message tile, boolean name, Host host) {
        ReferenceHolder componentMapEntry = TypeUtil.safeCast(tile, ReferenceHolder.class);
        if (componentMapEntry == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(),
                            " don't render object ", ObjectUtil.classOf(tile).getName()));
        }
        // Unlike the Session handler, the target is stored as given rather than wrapped, and any
        // existing entry at that index is replaced.
        host.getTileSource().getObjects().putObject(componentMapEntry.getRevision(), componentMapEntry.getTarget());
    }

}
