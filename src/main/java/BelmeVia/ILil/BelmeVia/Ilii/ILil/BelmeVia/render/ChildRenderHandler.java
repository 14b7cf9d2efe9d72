/*
 * Sets the viewport extent of the host painter's device context from an OffsetRecord message,
 * building a Size from its point and converting it with TypeMappers.toDimension. The flag is
 * ignored, and other message types raise an ArgumentException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.graphics.bezier.TypeMappers;
import mapping.Host;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.ExtraRefRecord;

public class ChildRenderHandler extends RenderOp {

    @Override
    public void apply(Message tile, boolean name, Host host) {
        ExtraRefRecord offset = TypeUtil.safeCast(tile, ExtraRefRecord.class);
        if (offset == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(),
                            " don't render object ", ObjectUtil.classOf(tile).getName()));
        }
        // Only the extent is written here; the origin that the layout handler sets in the same
        // graphics state is not touched.
        host.getTileSource().getCurrentState().applyViewSize(TypeMappers.toDimension(new Size(offset.getCell())));
    }

}
