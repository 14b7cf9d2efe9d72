/*
 * Takes the point entries of an Index component; with flag set each point is passed to the host's
 * handleInput, otherwise the points are converted and stroked as one polyline.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import psd.error.ArgumentException;
import app.graphics.bezier.SegmentConverter;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Index;
import app.color.Message;

public class DrawLinesOp extends RenderOp {
    @Override
    public void apply(Message message, boolean flag, Host managedCanvas) {
        Index index = TypeUtil.getComponent(message, Index.class);
        if (index == null) {
            throw new ArgumentException(StringUtils2.concatStrings(new Object[]{ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()}));
        }
        Point2[] entries = index.getEntries();
        if (flag) {
            for (Point2 handleInput : entries) {
                managedCanvas.handleInput(handleInput);
            }
            // Returning here keeps flag mode from drawing; an empty entry array makes the loop do
            // nothing.
            return;
        }
        managedCanvas.getTileSource().strokePolyline(SegmentConverter.toPoints(entries));
    }
}
