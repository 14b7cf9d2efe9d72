/*
 * Rescales the current page size by two ratios from a ShortQuadRecord, delta over alpha for width
 * and gamma over beta for height, then fits the page into the new size.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.canvas.IntDimension;
import app.gdi.select.ViewTransform;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.ShortQuadRecord;

public class ScaleOp extends RenderOp {
    @Override
    public void apply(Message message, boolean flag, Host managedCanvas) {
        ShortQuadRecord shortQuadRecord = TypeUtil.getComponent(message, ShortQuadRecord.class);
        if (shortQuadRecord == null) {
            throw new ArgumentException(StringUtils2.concatStrings(new Object[]{ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()}));
        }
        ViewTransform currentState = managedCanvas.getTileSource().getCurrentState();
        IntDimension pageSize = currentState.getPageSize();
        // Scale each side by the record's numerator/denominator pair
        pageSize.setWidth((pageSize.getWidth() * shortQuadRecord.getDelta()) / shortQuadRecord.getAlpha());
        // Multiplying before dividing keeps precision: width 800 with delta 3 and alpha 4 gives
        // 2400 / 4 = 600, where dividing 3 by 4 first would give 0; height uses gamma and beta the
        // same way.
        pageSize.setHeight((pageSize.getHeight() * shortQuadRecord.getGamma()) / shortQuadRecord.getBeta());
        currentState.fitPageInto(pageSize);
    }
}
