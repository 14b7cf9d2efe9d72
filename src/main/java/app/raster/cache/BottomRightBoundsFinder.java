/*
 * Mirror of the top-left search. It finds the lowest row holding a pixel different from the
 * excluded colour, then the rightmost such column, across successive sub-areas. The scan goes from
 * each area's last row upwards and from its right edge leftwards. The bounds are kept in image
 * coordinates, with -1 meaning none found.
 */
package app.raster.cache;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.ArithmeticFailureException;

final class BottomRightBoundsFinder extends FilterBase {
	private int maxY = -1, maxX = -1;

	BottomRightBoundsFinder(AbstractRasterImage source, int excludedARGB) {
		super(source, excludedARGB);
	}

	final int getMaxY() {
		return maxY;
	}

	final boolean hasBounds() {
		return maxY != -1 && maxX != -1;
	}

	@Override
	public final void consume(Rect2 subArea) {
		// An area lying entirely within the current bottom-right bounds cannot extend them, so it
		// is skipped.
		if (hasBounds() && subArea.getRight() <= maxX && subArea.getBottom() <= maxY) {
			return;
		}
		int x = subArea.getWidth() - 1;
		int y = subArea.getHeight() - 1;
		int maxY = -1, maxX = -1;
		int[] pixels = source.getPixelArray(subArea);
		int w = subArea.getWidth();
		if (!hasBounds() || subArea.getBottom() > this.maxY) {
			// Rows above the current bottom are skipped. With an area top of 10 and a bottom bound
			// of 14, the scan stops at local row 4, which is image row 14.
			int minY = 0;
			if (hasBounds()) {
				if (subArea.getTop() < this.maxY) {
					minY += this.maxY - subArea.getTop();
				}
			}
			// Bottom-up, right-to-left search: the first hit gives the local bottom row and the
			// rightmost column in that row.
			for (; y >= minY; y--) {
				for (int col = x; col >= 0; col--) {
					if (pixels[y * w + col] != excludedARGB) {
						maxY = y;
						maxX = col;
						break;
					}
				}
				if (maxY != -1 || maxX != -1) {
					break;
				}
			}
		}
		if ((maxX == -1 || maxY == -1) && maxY != maxX) {
			throw new ArithmeticFailureException("Result is not valid, algorithm must be corrected");
		}
		// Searches columns right of the hit, from the hit row upwards. This is done only when the
		// hit is below row 0 and either no bounds exist or the current right bound lies left of the
		// area's right edge.
		if (maxX != -1 && maxY > 0 && (!hasBounds() || this.maxX < subArea.getRight())) {
			// If the hit lies left of the known right bound, the limit is raised so that only
			// columns at or beyond that bound are searched.
			int realLeft = subArea.getX() + maxX;
			if (hasBounds()) {
				int xItem = this.maxX;
				if (realLeft < xItem) {
					maxX += xItem - realLeft;
				}
			}
			boolean solution = false;
			for (; x > maxX; x--) {
				for (int y2 = maxY; y2 >= 0; y2--) {
					if (pixels[y2 * w + x] != excludedARGB) {
						maxX = x;
						solution = true;
						break;
					}
				}
				if (solution) {
					break;
				}
			}
		}
		// Local hits are converted to image coordinates and kept only if they extend the bottom or
		// the right bound.
		if (maxX >= 0 && maxY >= 0) {
			int realBottom = maxY + subArea.getY();
			if (this.maxY == -1 || this.maxY < realBottom) {
				this.maxY = realBottom;
			}
			int realRight = maxX + subArea.getX();
			if (this.maxX == -1 || this.maxX < realRight) {
				this.maxX = realRight;
			}
		}
	}

	final int getMaxX() {
		return maxX;
	}
}
