/*
 * Handles an ArrayRecord of points in one of two ways, depending on isUndo. Undo feeds every point
 * to host.handleInput one at a time, in array order. Redo converts the whole array with
 * SegmentConverter.toPoints and draws the result in a single drawPoints call. An empty array makes
 * undo do nothing.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.graphics.bezier.SegmentConverter;
import psd.error.ArgumentException;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtil;
import app.arrays.TypeUtil;
import app.color.ArrayRecord;
import app.color.Message;

public class ArrayRenderAction  extends RenderOp {
    @Override
    public void apply(Message message, boolean isUndo, Host host) {
        ArrayRecord sourceObj = TypeUtil.castOrNull(message, ArrayRecord.class);
        if (sourceObj == null)
            throw new ArgumentException( StringUtil.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()) );

        Point2[] arr = sourceObj.getItems();
        if (isUndo)
            for(int i = 0; i < arr.length; i++)
                host.handleInput(arr[i]);
        else
            host.getTileSource().drawPoints(SegmentConverter.toPoints(arr));
    }
}
