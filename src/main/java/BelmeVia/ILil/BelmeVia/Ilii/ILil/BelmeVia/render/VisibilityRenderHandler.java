/*
 * Takes an IntBox message and selects the object keyed by its value in the host painter's object
 * table. The boolean flag is ignored, and any other message type raises an ArgumentException
 * naming this handler and the message class.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import mapping.Host;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.IntBox;
import app.color.Message;

public class VisibilityRenderHandler extends RenderOp {

    @Override
    public void apply(Message tile, boolean name, Host host) {
        IntBox visibility = TypeUtil.safeCast(tile, IntBox.class);
        if (visibility == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(),
                            " don't render object ", ObjectUtil.classOf(tile).getName()));
        }
        // If no entry has that key, the map is left unchanged and no error is raised.
        host.getTileSource().getObjects().selectObject(visibility.getValue());
    }

}
