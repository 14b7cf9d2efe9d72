/*
 * Adapts an ImageRenderer to the TextShaper interface. Each shape call renders a copy of the
 * rectangle into a private ScanlineBuffer, then copies the captured pixels into the caller's
 * array.
 */
package app.geometry.matrix;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class FilterStage implements TextShaper
{
    private ImageRenderer renderer;
    private ScanlineBuffer buffer;

    public FilterStage(ImageRenderer renderer)
    {
        super();
        this.renderer = renderer;
        this.buffer = new ScanlineBuffer();
    }

    @Override
    public final void shape(Rect2 rect, int[] pixels, Point2 rowPoint, Point2 columnPoint)
    {
        this.renderer.renderTo(rect.copy(), this.buffer);
        // Copies pixels.length ints. The buffer's array must have been set by a shape call during
        // renderTo and be at least that long. The points passed in are ignored.
        System.arraycopy(this.buffer.getPixels(), 0, pixels, 0, pixels.length);
    }
}
