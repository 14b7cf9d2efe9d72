/*
 * Handles a ShortRecord message as a rectangle placed at its second node, using its width and
 * type-A value as the size. With the flag set, the rectangle goes to the host's tile handling.
 * Otherwise the painter draws an image from the same fields.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.gdi.select.PathRenderer;
import mapping.Host;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.ShortRecord;

public class ColumnRenderHandler extends RenderOp {

    @Override
    public void apply(Message tile, boolean name, Host host) {
        ShortRecord blocks = TypeUtil.safeCast(tile, ShortRecord.class);
        if (blocks == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(),
                            " don't render object ", ObjectUtil.classOf(tile).getName()));
        }
        if (name) {
            // For example, a second node at (10, 20) with type-B 30 and type-A 40 gives a rectangle
            // at (10, 20) sized 30 by 40.
            host.handleTiles(new Rect2(blocks.getSecondNode(),
                    new Size(blocks.getTypeB(), blocks.getTypeA())));
        } else {
            PathRenderer state = host.getTileSource();
            // Both object arguments are null, while the count and the second value's coordinates
            // fill the middle positions.
            state.drawImage(null, blocks.getSecondNode().getX(), blocks.getSecondNode().getY(), blocks.getTypeB(),
                    blocks.getTypeA(), blocks.getCountA(), blocks.getSecondNode().getX(),
                    blocks.getSecondNode().getY(), null, 0, 2);
        }
    }

}
