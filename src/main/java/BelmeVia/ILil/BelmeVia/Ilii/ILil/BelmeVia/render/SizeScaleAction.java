/*
 * Rescales the viewport extent of the device context by two ratios taken from an
 * ExtendedQuadRecord message: width by delta over alpha, and height by gamma over beta. Each axis
 * multiplies before it divides. For example, a width of 800 with delta 3 and alpha 4 becomes 600.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import app.canvas.IntDimension;
import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtil;
import app.arrays.TypeUtil;
import app.gdi.select.ViewTransform;
import app.color.ExtendedQuadRecord;
import app.color.Message;
import app.color.ShortQuadRecord;

public class SizeScaleAction extends RenderOp {
    @Override
    public void apply(Message message, boolean isUndo, Host host) {

        ShortQuadRecord sourceObj = TypeUtil.castOrNull(message, ExtendedQuadRecord.class);
        if (sourceObj == null)
            throw new ArgumentException( StringUtil.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()) );

        ViewTransform sc = host.getTileSource().getCurrentState();
        IntDimension dim = sc.getViewSize();
        dim.setWidth(dim.getWidth() * sourceObj.getDelta() / sourceObj.getAlpha());
        dim.setHeight(dim.getHeight() * sourceObj.getGamma() / sourceObj.getBeta());
        // Writing the dimension back makes the transform take the new size and invalidate its
        // matrix, whether or not getViewSize returned a shared object.
        sc.applyViewSize(dim);
    }
}
