/*
 * Shifts each incoming rect by a fixed origin, clamps the shifted left and top at 0 while keeping
 * the width and height, and passes the result with the unchanged int data to a NodeVisitor.
 */
package app.geometry;

public class CropRowProcessor implements BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper
{
    private final BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 origin = new BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2();
    private final NodeVisitor delegate;
    public CropRowProcessor(NodeVisitor delegate)
    {
        this(delegate, new BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2(0, 0));
    }

    public CropRowProcessor(NodeVisitor delegate, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 offset)
    {
        this.delegate = delegate;
        offset.copyInto(this.origin);
    }

    @Override
    public void shape(BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 rect, int[] data, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 begin, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 end)
    {
        // Clamping moves the rect rather than trimming it. For example, rect (-3,4) with origin
        // (2,-6) becomes (0,0) with the same size.
        BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 visible = new BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2(app.array2.MathOps.maxInt(0, rect.getLeft() + this.origin.getX()), app.array2.MathOps.maxInt(0, rect.getTop() + this.origin.getY()), rect.getWidth(), rect.getHeight());

        this.delegate.visit(visible, data);
    }
}
