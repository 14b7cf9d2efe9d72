/*
 * Applies a Receiver message's point to the host. With the flag set, the point goes to the host's
 * input handling. Otherwise the painter draws a line from its current position to that point and
 * then takes the point as its offset.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.graphics.bezier.CanvasPainter;
import mapping.Host;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.Receiver;

public class ReceiverRenderHandler extends RenderOp {

    @Override
    public void apply(Message tile, boolean name, Host host) {
        Receiver tiles = TypeUtil.safeCast(tile, Receiver.class);

        // Any message that is not a Receiver is rejected with an ArgumentException naming both
        // classes.
        if (tiles == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(),
                            " don't render object ", ObjectUtil.classOf(tile).getName()));
        }

        Point2 tile1 = tiles.getCell();
        if (name) {
            host.handleInput(tile1);
        } else {
            CanvasPainter curY = host.getTileSource();
            curY.drawLine(curY.getState().getOffset(), Point2.toDimension(tile1));

            // The offset is set only after drawLine has read the current position, so the line
            // still starts where the painter was before this call.
            curY.setOffset(Point2.toDimension(tile1));
        }

    }

}
