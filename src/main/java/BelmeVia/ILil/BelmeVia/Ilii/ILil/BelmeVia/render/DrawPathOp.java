/*
 * Handles a NestedPairHolder: with flag set it only passes the holder's bounds to the host;
 * otherwise it draws a symbol from the bounds, right and left values and then moves the
 * tile-source offset.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import psd.error.ArgumentException;
import app.graphics.bezier.CanvasPainter;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.NestedPairHolder;

public class DrawPathOp extends RenderOp {
    @Override
    public void apply(Message message, boolean flag, Host managedCanvas) {
        NestedPairHolder nestedPairHolder = TypeUtil.getComponent(message, NestedPairHolder.class);
        if (nestedPairHolder == null) {
            throw new ArgumentException(StringUtils2.concatStrings(new Object[]{ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()}));
        } else if (flag) {
            managedCanvas.handleTiles(nestedPairHolder.getHolder());
        } else {
            Point2 left = nestedPairHolder.getLeft();
            CanvasPainter fontProvider = managedCanvas.getTileSource();
            fontProvider.drawSymbol(nestedPairHolder.getHolder(), nestedPairHolder.getRight(), left);
            // The offset is set from the left point only after drawSymbol has used it, converted
            // to a dimension by Point2.toDimension.
            fontProvider.setOffset(Point2.toDimension(left));
        }
    }
}
