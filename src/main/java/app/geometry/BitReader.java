/*
 * Shifts incoming pixel blocks by a fixed offset and passes them to a delegate shaper; in
 * interlaced mode it rebuilds a row-by-row stream. Interlaced mode is on only when the raster
 * bounds differ from the image bounds and the flag is set. In that mode rowsDone tracks how many
 * rows have been sent, gaps are filled with zero-valued rows, and narrow blocks are widened to the
 * full buffer width. Call finish after the last shape to send any trailing rows, and release
 * resources afterwards.
 */
package app.geometry;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import app.document.api.LongMapper;
import app.lib.core.internal.failures.AppFailure;
import app.arrays.TypeUtil;

public class BitReader extends DisposableResource implements LongMapper, TextShaper {

    private final Rect2 buffer = new Rect2();
	private boolean interlaced = false;
	private int rowsDone = 0;
	private int expectedHeight = -1;
	private Point2 offset;
	private TextShaper delegate;

	public BitReader(final AbstractRasterImage image,
            final Rect2 imageBounds,
            final TextShaper underneath,
            final TextLayout2 properties) {
		this(image, imageBounds, underneath, properties, false);
	}

	public BitReader(final AbstractRasterImage image,
	                 final Rect2 rasterBounds,
	                 final TextShaper underneath,
	                 final TextLayout2 properties, boolean interlaced) {

		final Rect2 imageBounds = image.getBounds();

		// The offset is image origin minus raster origin: image at (5, 5) and raster at (2, 3)
		// give (3, 2).
		final int x = imageBounds.getX() - rasterBounds.getX();
		final int y = imageBounds.getY() - rasterBounds.getY();
		this.offset = new Point2(x, y);
		rasterBounds.copyTo(this.buffer);
		this.interlaced = !imageBounds.equals(rasterBounds) && interlaced;

		if (!LayerFilter.isEmptyLayer(image)) {
			this.delegate = underneath;
		} else {
			// A BitmapView created here is owned by this reader and is detached in
			// releaseResources.
			this.delegate = new BitmapView(image, rasterBounds, underneath, properties);
		}
	}

	private void flushRows(Rect2 subPortion) {
		// Java zero-initialises the array, so skipped rows reach the delegate as all-zero pixels.
		final int[] pixelData = new int[subPortion.getWidth() * subPortion.getHeight()];
		this.delegate.shape(subPortion, pixelData, subPortion.getPosition(), new Point2(subPortion.getRight(), subPortion.getBottom()));
		this.rowsDone += subPortion.getHeight();
	}

	@Override
	public void shape(Rect2 location, int[] values, Point2 start, Point2 end) {
		// The caller's rectangle is modified in place by the offset.
		location.setX(location.getX() + this.offset.getX());
		location.setY(location.getY() + this.offset.getY());


		if (this.interlaced) {
			if (this.expectedHeight < 0) {
				// The first interlaced call fixes the width, and any later call with a different
				// width throws.
				this.expectedHeight = location.getWidth();
			} else if (this.expectedHeight != location.getWidth()) {
				throw new AppFailure("Support only interlaced processing.");
			}

			if (this.rowsDone < location.getY()) {
				final Rect2 previous = new Rect2(0, this.rowsDone, this.buffer.getWidth(), location.getY() - this.rowsDone);
				this.flushRows(previous);
			}

            // After any gap is flushed, the block must start exactly at rowsDone, so overlapping
            // or out-of-order blocks fail here.
            if (this.rowsDone != location.getY()) {
                throw new AppFailure("Incorrect current bottom.");
            }


			final int rowsInDataBecomeLocated = location.getHeight();
			if (location.getWidth() < this.buffer.getWidth()) {
				final Rect2 shape = new Rect2(0, this.rowsDone, this.buffer.getWidth(), rowsInDataBecomeLocated);
				final int[] pixelData = new int[shape.getWidth() * shape.getHeight()];

				int sourceFrom = 0;
				int destinationFrom = 0;
				final int left = location.getX();
				final int chunkSize = location.getWidth();
				// With a buffer 10 wide at x 0, zero offset, and a block at x 2 of width 4, extra
				// is 4. Row 0 lands at 2..5 and row 1 at 12..15, one full row later.
				final int extra = this.buffer.getWidth() - location.getRight();
				// each row is copied at the current row start shifted by the location's x
				for (int i = 0; i < rowsInDataBecomeLocated; i++) {
					final int rowStart = destinationFrom + left;
					System.arraycopy(values, sourceFrom, pixelData, rowStart, chunkSize);
					sourceFrom += chunkSize;
					destinationFrom = rowStart + chunkSize + extra;
				}
				this.delegate.shape(shape, pixelData, shape.getPosition(), new Point2(shape.getRight(), shape.getBottom()));
			} else {


				// A block as wide as the buffer already forms whole rows and is passed through
				// unchanged.
				this.delegate.shape(location, values, start, end);
			}
			this.rowsDone += rowsInDataBecomeLocated;
		} else {
			this.delegate.shape(location, values, start, end);
		}

	}

	@Override
	public long map(final long rawT) {
		final LongMapper functionality = TypeUtil.cast(this.delegate, LongMapper.class);
		// Returns 0 when the delegate does not implement LongMapper.
		long processed = 0;
		if (functionality != null) {
			processed += functionality.map(rawT);
		}
		return processed;
	}

	public void finish() {
		if (!this.interlaced) {
			return;
		} else if (this.rowsDone < this.buffer.getHeight()) {
			final Rect2 lastPortion = new Rect2(0, this.rowsDone, this.buffer.getWidth(),
			        this.buffer.getHeight() - this.rowsDone);
			this.flushRows(lastPortion);
		}
	}

	@Override
	protected final void releaseResources() {
		// Only a delegate this reader created is detached, while a shaper supplied from outside is
		// left alone.
		if (this.delegate instanceof BitmapView) {
			((BitmapView) this.delegate).detach();
			this.delegate = null;
		}
		super.releaseResources();
	}

}
