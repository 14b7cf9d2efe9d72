/*
 * Runs an AdjustmentLayer's pixel processing either on the whole clip or on a scratch copy of the
 * part of the clip that lies inside region, then copies that part back into the caller's pixel
 * array.
 */
package app.tile.filter;

import BelmeVia.ILil.BelmeVia.Ilii.adjustment.AdjustmentLayer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import imageproc.raster.RasterOps;

public class TiledFilter implements TextShaper {

	private final Rect2 region = new Rect2();
	private final AdjustmentLayer delegate;

	public TiledFilter(AdjustmentLayer plotter) {

		this.delegate = plotter;
	}

	@Override
	public final void shape(final Rect2 clip, final int[] pixels, final Point2 lowTL, final Point2 hiBR) {

		// The subframe path is taken only when region is non-empty and strictly smaller than clip
		// in both width and height.
		if (region.isZero() || region.getWidth() >= clip.getWidth() || region.getHeight() >= clip.getHeight()) {
			delegate.processPixels(clip, pixels, lowTL, hiBR);
			return;
		}

		try {
			// applying the filter on a subframe (copying pixels there, and back)

			final Rect2 clipBounds = Rect2.intersection(clip, region);
			// The buffer is sized by region rather than by the intersection, which is never
			// larger.
			final int[] subCopy = new int[region.getWidth() * region.getHeight()];
			RasterOps.copyArea(pixels, clip, subCopy, clipBounds);

			final Point2 dstLowTL = new Point2(clipBounds.getLeft(), clipBounds.getTop());
			final Point2 dstHiBR = new Point2(clipBounds.getRight(), clipBounds.getBottom());

			delegate.processPixels(clipBounds, subCopy, dstLowTL, dstHiBR);

			RasterOps.pasteArea(pixels, clip, subCopy, clipBounds);

		} catch (OutOfMemoryError e) {
			// If the scratch buffer cannot be allocated, the delegate processes the full clip in
			// place instead.
			delegate.processPixels(clip, pixels, lowTL, hiBR);
		}
	}
}
