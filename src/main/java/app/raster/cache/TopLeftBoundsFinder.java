/*
 * Finds the top-left corner of the content of a source image, meaning the topmost row and then the
 * leftmost column that hold any pixel different from the excluded colour. It gathers this across
 * successive sub-areas passed to consume. The results are kept in image coordinates, and -1 means
 * nothing has been found yet.
 */
package app.raster.cache;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.ArithmeticFailureException;

public class TopLeftBoundsFinder extends FilterBase {
	private int minY = -1, minX = -1;

	public TopLeftBoundsFinder(AbstractRasterImage source, int excludedARGB) {
		super(source, excludedARGB);
	}

	public int getMinY() {
		return minY;
	}

	public boolean hasBounds() {
		return minY != -1 && minX != -1;
	}

	@Override
	public void consume(Rect2 subArea) {
		// An area that starts at or past both current bounds cannot improve either of them, so its
		// pixels are never read.
		if (hasBounds() && subArea.getX() >= minX && subArea.getY() >= minY) {
			return;
		}
		int[] pixels = source.getPixelArray(subArea.copy());
		int minY = -1, minX = -1;
		int w = subArea.getWidth();
		int h = subArea.getHeight();
		// Rows are scanned only when there are no bounds yet or the area starts above the current
		// top. The height is cut so that rows at or below that top are skipped.
		if (!hasBounds() || subArea.getY() < this.minY) {
			if (hasBounds() && subArea.getBottom() > this.minY) {
				h -= subArea.getBottom() - this.minY;
			}
			// Row-major search: the first hit gives the local top row and the column of that hit.
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (pixels[y * w + x] != excludedARGB) {
						minY = y;
						minX = x;
						break;
					}
				}
				if (minY != -1 || minX != -1) {
					break;
				}
			}
		} else {
			// The area starts at or below the current top but left of the current left bound, so
			// only the columns left of that bound are searched, over all rows.
			int limit = Math.min(w, this.minX - subArea.getX());
			for (int x = 0; x < limit && minX == -1; x++) {
				for (int y = 0; y < h; y++) {
					if (pixels[y * w + x] != excludedARGB) {
						minY = y;
						minX = x;
						break;
					}
				}
			}
		}
		// Both local values must be found together or both stay -1; anything else throws.
		if ((minX == -1 || minY == -1) && minY != minX) {
			throw new ArithmeticFailureException("Result is not valid, algorithm must be corrected");
		}
		int hItem = subArea.getHeight();
		// Searches for a pixel further left in the columns before the hit, from the top row
		// downwards. This is done only when the area starts left of the current left bound, or
		// when there is none yet.
		if (minX != -1 && minY < hItem - 1 && (!hasBounds() || subArea.getX() < this.minX)) {
			// Clamps the search to columns left of the known bound. For an area at x 5 with a hit
			// in column 10 and a known bound of 12, the limit drops to 7, so columns 0 to 6 (image
			// x 5 to 11) are checked.
			int requestedWidth = subArea.getX() + minX;
			if (hasBounds()) {
				int xItem = this.minX;
				if (requestedWidth > xItem) {
					minX -= requestedWidth - xItem;
				}
			}
			boolean solution = false;
			for (int x = 0; x < minX; x++) {
				for (int y = minY; y < hItem; y++) {
					if (pixels[y * w + x] != excludedARGB) {
						minX = x;
						solution = true;
						break;
					}
				}
				if (solution) {
					break;
				}
			}
		}
		// Local hits are turned into image coordinates and kept only if they lie further up or
		// further left than the current bounds.
		if (minX >= 0 && minY >= 0) {
			int realTop = minY + subArea.getY();
			if (this.minY == -1 || this.minY > realTop) {
				this.minY = realTop;
			}
			int realLeft = minX + subArea.getX();
			if (this.minX == -1 || this.minX > realLeft) {
				this.minX = realLeft;
			}
		}
	}

	public int getMinX() {
		return minX;
	}
}
