/*
 * Takes a grid of points from a GridHolder; with flag set every point goes to the host's
 * handleInput row by row, otherwise the grid is turned into segments and stroked as polylines.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import psd.error.ArgumentException;
import app.graphics.bezier.SegmentConverter;
import mapping.Host;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.GridHolder;
import app.color.Message;

public class DrawGridOp extends RenderOp {
    @Override
    public void apply(Message message, boolean flag, Host managedCanvas) {
        GridHolder gridHolder = TypeUtil.getComponent(message, GridHolder.class);
        if (gridHolder == null) {
            throw new ArgumentException(StringUtils2.concatStrings(new Object[]{ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()}));
        }
        Point2[][] cells = gridHolder.getCells();
        if (flag) {
            // Rows may differ in length because each inner loop uses its own row's length; a grid
            // of 2 rows with 3 points each gives six handleInput calls.
            for (int i = 0; i < cells.length; i++) {
                for (int i2 = 0; i2 < cells[i].length; i2++) {
                    managedCanvas.handleInput(cells[i][i2]);
                }
            }
            // Returning here keeps flag mode from stroking anything.
            return;
        }
        managedCanvas.getTileSource().strokePolylines(SegmentConverter.toPointRows(cells));
    }
}
