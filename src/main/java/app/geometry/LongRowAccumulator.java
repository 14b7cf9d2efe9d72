package app.geometry;

/**
 * Collects 64-bit pixel regions into one row-major buffer covering fullRect and rejects 32-bit
 * shape calls. Each source region is clipped to fullRect and copied to its matching position, so
 * rowData fills piece by piece.
 */
public class LongRowAccumulator implements BelmeVia.ILil.BelmeVia.Ilii.graphics.SpanRenderer
{
    private long[] rowData;
    private BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 fullRect;

    /**
     * Copies the rectangle, so later changes to the caller's Rect2 do not move fullRect.
     */
    public LongRowAccumulator(BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 rect)
    {
        this.fullRect = rect.copy();
    }

    public BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 getFullRect()
    {
        return this.fullRect;
    }

    /**
     * Returns null until a region either matches fullRect exactly or overlaps it.
     */
    public long[] getRowData()
    {
        return this.rowData;
    }

    @Override
    public void shape(BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 rect, int[] sourcePixels, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 currentPoint, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 previousPoint)
    {
        throw new psd.error.NotSupportedException(app.array2.StringUtils2.concatStrings("The processor ", app.array2.ObjectUtil.classOf(this).getName(), " doesn't work with 32-bit data."));
    }

    @Override
    public void renderBatch(BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 sourceBounds, long[] sourceArray, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 currentPoint, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 previousPoint)
    {
        BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 fullRect = this.fullRect;
        // A source exactly equal to fullRect is kept as the buffer itself, with no copy, replacing
        // any earlier data.
        if (sourceBounds.equals(fullRect))
        {
            this.rowData = sourceArray;
            return;
        }

        BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 intersection = BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2.intersection(fullRect, sourceBounds);
        int height = intersection.getHeight();
        int count = intersection.getWidth();
        // A source that does not overlap fullRect is ignored.
        if (height <= 0 || count <= 0)
            return;

        // The buffer is allocated on the first partial region; the element count is computed in
        // long and narrowed with an overflow check, and out-of-memory or overflow becomes AppFailure.
        if (this.rowData == null)
        {
            try
            {
                this.rowData = new long[Math.toIntExact((long)fullRect.getWidth() * (long)fullRect.getHeight())];
            }
            catch (OutOfMemoryError ex2)
            {
                throw new app.lib.core.internal.failures.AppFailure("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
            }
            catch (ArithmeticException ex)
            {
                throw new app.lib.core.internal.failures.AppFailure("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
            }
        }

        // Row offsets into the source and the target. For example, with fullRect (0,0,8,6) and
        // source (0,2,8,3), the intersection top is 2, so the source offset is 0, the target
        // offset is 16, and 24 longs are copied.
        int currentRow = intersection.getTop() - sourceBounds.getTop();
        int currentOffset = currentRow * sourceBounds.getWidth();

        int targetRow = intersection.getTop() - fullRect.getTop();
        int targetOffset = targetRow * fullRect.getWidth();

        // Matching left and right edges make the rows contiguous in both arrays, so a single copy
        // covers the whole intersection.
        if (sourceBounds.getLeft() == fullRect.getLeft() && sourceBounds.getRight() == fullRect.getRight())
        {
            System.arraycopy(sourceArray, currentOffset, this.rowData, targetOffset, count * height);
            return;
        }

        // Otherwise column offsets are added and rows are copied one at a time with separate
        // strides. For example, source (3,2,4,3) into a full width of 8 starts the target at 19,
        // copies 4 per row and steps 4 and 8.
        currentRow = intersection.getLeft() - sourceBounds.getLeft();
        currentOffset += currentRow;

        targetRow = intersection.getLeft() - fullRect.getLeft();
        targetOffset += targetRow;

        int increment = sourceBounds.getWidth();
        int increment2 = fullRect.getWidth();

        for (int row = 0; row < height; ++row, currentOffset += increment, targetOffset += increment2)
        {
            System.arraycopy(sourceArray, currentOffset, this.rowData, targetOffset, count);
        }
    }
}
