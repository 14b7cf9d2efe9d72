/*
 * Captures the arguments of the latest shape call so a caller such as FilterStage can read the
 * pixels afterwards.
 */
package app.geometry.matrix;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class ScanlineBuffer implements TextShaper
{
    private int[] pixels;
    private final Point2 rowBuffer;
    private final Rect2 scanState;
    private final Point2 colBuffer;

    public ScanlineBuffer()
    {
        super();
        this.scanState = new Rect2();
        this.rowBuffer = new Point2();
        this.colBuffer = new Point2();
    }

    public final int[] getPixels()
    {
        // Null until the first shape call.
        return this.pixels;
    }

    @Override
    public final void shape(Rect2 rect, int[] pixels, Point2 rowPoint, Point2 columnPoint)
    {
        // Keeps a reference to the caller's array, not a copy. The rectangle and points are copied
        // into fields reused across calls, and each call replaces what the previous one stored.
        this.pixels = pixels;
        rect.copyTo(this.scanState);
        rowPoint.copyInto(this.rowBuffer);
        columnPoint.copyInto(this.colBuffer);
    }
}
