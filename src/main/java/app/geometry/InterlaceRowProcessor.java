/*
 * Forwards pixel areas to a delegate converter after shifting each area by the offset between the
 * image bounds and the target rect. In interlaced mode it tracks the next expected row. Before
 * each area it fills any gap of rows with zero bytes, it widens areas narrower than the rect to
 * full width, and it raises AppFailure on a width change or an overlapping area. After the last
 * area, flushRemaining must be called to emit zero rows down to the rect height. releaseResources
 * disposes only an ArrayFactory delegate.
 */
package app.geometry;

public class InterlaceRowProcessor extends BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource implements BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter
{
    private final BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 rect = new BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2();
    /**
     * Image bounds origin minus target rect origin, added to every incoming area; bounds at (10,5)
     * with rect at (4,5) gives (6,0).
     */
    private BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 offset = new BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2();
    private boolean interlaced = false;
    private int bytesPerPixel = 0;
    /**
     * Rows already forwarded in interlaced mode, compared with each shifted area's Y to find gaps
     * and overlaps.
     */
    private int currentRow = 0;
    /**
     * Holds the width of the first interlaced area, with -1 meaning no area seen yet; every later
     * area must have this same width.
     */
    private int lastPassRows = -1;
    private BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter delegate;
    public InterlaceRowProcessor(BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage imageInfo, BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata imageSource, BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 rect, BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter delegate)
    {
        this(imageInfo, imageSource, rect, delegate, false);
    }

    public InterlaceRowProcessor(BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage imageInfo, BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata imageSource, BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 rect, BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter delegate, boolean interlace)
    {
        BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 rect2 = imageInfo.getBounds();
        int offsetX = rect2.getX() - rect.getX();
        int offsetY = rect2.getY() - rect.getY();
        this.offset = new BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2(offsetX, offsetY);
        rect.copyTo(this.rect);
        // Interlacing applies only when the image bounds differ from the target rect and the flag
        // is set; the four-argument constructor always passes false.
        this.interlaced = !rect2.equals(rect) && interlace;

        // Under the layer check, the delegate becomes an ArrayFactory wrapping the caller's
        // converter; releaseResources disposes this wrapper.
        if (LayerFilter.isEmptyLayer(imageInfo))
            this.delegate = new ArrayFactory(imageInfo, rect, delegate, imageSource);
        else
            this.delegate = delegate;
    }

    private void flushPass(BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 rect)
    {
        // The fresh array is never written, so the delegate receives all-zero pixels for these
        // rows. Its size uses the bytesPerPixel learned from the latest area, for example a 4x2
        // pass at 3 bytes per pixel gives 24 bytes.
        byte[] pixels = new byte[rect.getWidth() * rect.getHeight() * this.bytesPerPixel];
        this.delegate.convertUnpalettized(rect.copy(), pixels, rect.getPosition(), new BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2(rect.getRight(), rect.getBottom()));
        this.currentRow += rect.getHeight();
    }

    @Override
    public void convert(BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 area, byte[] data, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 destination, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 initialPoint, BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState state)
    {
        throw new psd.error.NotImplementedException();
    }

    /// <summary>
    /// Should be called when all rows converted so the last pass could flush the remaining pixels.
    /// </summary>
    public void flushRemaining()
    {
        if (this.interlaced)
        {
            // Emits only the rows not yet forwarded. For example, a rect height of 10 with
            // currentRow 7 gives a 3-row zero pass starting at y 7.
            if (this.currentRow < this.rect.getHeight())
            {
                BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 last = new BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2(0, this.currentRow, this.rect.getWidth(), this.rect.getHeight() - this.currentRow);
                this.flushPass(last);
            }
        }
    }

    @Override
    public void convertUnpalettized(BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 area, byte[] array, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 currentPoint, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 previousPoint)
    {
        area.setX(area.getX() + this.offset.getX());
        area.setY(area.getY() + this.offset.getY());
        if (this.interlaced)
        {
            // Bytes per pixel come from the buffer length, for example 120 bytes for a 10x4 area
            // gives 3.
            this.bytesPerPixel = array.length / (area.getWidth() * area.getHeight());
            // The first area fixes the width, and any later area of a different width fails.
            if (this.lastPassRows < 0)
                this.lastPassRows = area.getWidth();
            else if (this.lastPassRows != area.getWidth())
                throw new app.lib.core.internal.failures.AppFailure("Support only interlaced processing.");

            // Draw previous skipped
            if (this.currentRow < area.getY())
            {
                // Rows between currentRow and the area's Y are sent as a zero-filled pass.
                // flushPass advances currentRow by that height, so the check below passes.
                BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 skipped = new BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2(0, this.currentRow, this.rect.getWidth(), area.getY() - this.currentRow);
                this.flushPass(skipped);
            }

            // After the gap fill, a mismatch remains only when the area starts above currentRow,
            // meaning it overlaps rows already sent.
            if (this.currentRow != area.getY())
                throw new app.lib.core.internal.failures.AppFailure("Incorrect current bottom.");

            int height = area.getHeight();

            if (area.getWidth() < this.rect.getWidth())
            {
                // If not the whole width, expand to it.
                BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 pass = new BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2(0, this.currentRow, this.rect.getWidth(), height);

                // Each source row is placed inside a full-width row: a left margin of srcOffsetRow
                // bytes, then count bytes, then a right margin of rowOffset bytes, all zero in the
                // margins. For example, with the rect at x 0 and width 10, an area at x 2 with
                // width 5, zero offset and 1 byte per pixel gives margins 2 and 3 and a stride of
                // 10.
                byte[] tile = new byte[pass.getWidth() * pass.getHeight() * this.bytesPerPixel];
                int srcOffsetRow = area.getX() * this.bytesPerPixel;
                int count = area.getWidth() * this.bytesPerPixel;
                int rowOffset = (this.rect.getWidth() - area.getRight()) * this.bytesPerPixel;
                for (int i = 0, o = 0, y = 0; y < height; y++, o += srcOffsetRow + count + rowOffset)
                {
                    System.arraycopy(array, i, tile, o + srcOffsetRow, count);
                    i += count;
                }

                this.delegate.convertUnpalettized(pass, tile, pass.getPosition(), new BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2(pass.getRight(), pass.getBottom()));
            }
            else
            {
                this.delegate.convertUnpalettized(area, array, currentPoint, previousPoint);
            }

            // Advancing by the area height means the next area must start directly below this one.
            this.currentRow += height;
        }
        else
        {
            this.delegate.convertUnpalettized(area, array, currentPoint, previousPoint);
        }
    }

    @Override
    protected final void releaseResources()
    {
        // Only an ArrayFactory delegate is disposed and dropped; any other delegate stays with
        // whoever supplied it.
        if (this.delegate instanceof ArrayFactory)
        {
            ((ArrayFactory)this.delegate).dispose();
            this.delegate = null;
        }

        super.releaseResources();
    }
}
