/*
 * Collects pixel blocks delivered for arbitrary rectangles into one int buffer covering the target
 * rectangle. Each call copies only the overlap of the incoming rectangle with the target, row by
 * row. The buffer is created on the first partial call, and getPixels returns it.
 */
package app.geometry;

import app.lib.core.internal.failures.AppFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class PixelCopier implements TextShaper {

	/**
	 * Copies the rectangle, so later changes to the caller's Rect2 do not move the target.
	 */
	public PixelCopier(Rect2 rect) {
		target = new Rect2();
		rect.copyTo(target);

	}

	private int[] pixels;
	@Override
    public void shape(Rect2 worldRect, int[] pix, Point2 s, Point2 scl) {
		// identical rectangle: take the buffer as is
		if (worldRect.equals(this.target)) {
			// Keeps the caller's array itself rather than a copy, so any later partial calls write
			// into that same array.
			pixels = pix;
			return;
		}

		Rect2 inter = Rect2.intersection(this.target, worldRect);
		int h = inter.getHeight();
		int w = inter.getWidth();
		// An incoming rectangle that does not overlap the target is ignored, and no buffer is
		// allocated for it.
		if (w <= 0 || h <= 0) {
			return;
		}

        if (pixels==null) {//make sure its initialized
            try {
                // The size is multiplied as a long and narrowed with an overflow check, and a
                // failed allocation or an overflow is reported as AppFailure.
                pixels = new int[Math.toIntExact((long)target.getWidth()*target.getHeight())];

            } catch (OutOfMemoryError ouch) {
				throw new AppFailure("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
			} catch (ArithmeticException ouch) {
				throw new AppFailure("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
			}
        }

		int wi = inter.getLeft();



		// When both left and right edges match, the two rows have the same width, so the overlap
		// is one contiguous run. For example, target top 0 width 4 and source top 3 width 4 height
		// 2 gives offSrc 0, offTarget 12, and 8 ints copied at once.
		if (worldRect.getLeft() == this.target.getLeft() && worldRect.getRight() == this.target.getRight()) {
			// simply copy block
			int offSrc = (inter.getTop() - worldRect.getTop()) * worldRect.getWidth();
			int offTarget = (inter.getTop() - this.target.getTop()) * this.target.getWidth();
            System.arraycopy(pix, offSrc, pixels, offTarget, w * h);
		} else {
			// Otherwise each row starts at an offset. For example, target left 10 top 20 width 100
			// and source left 50 top 15 width 30 give offSrc 5*30 = 150 and offTarget 0*100 + 40 =
			// 40.
			int offSrc = (inter.getTop() - worldRect.getTop()) * worldRect.getWidth() + (wi - worldRect.getLeft());
			int offTarget = (inter.getTop() - this.target.getTop()) * this.target.getWidth() + (wi - this.target.getLeft());
			int notarget = this.target.getWidth();
			int noSrc = worldRect.getWidth();

			for (int l = 0; l < h; l++) {
                System.arraycopy(pix, offSrc, pixels, offTarget, w); //copy one row (w)
				offTarget += notarget; //skip to next line
				offSrc += noSrc; //skip to next line
			}
		}

	}

	/**
	 * Returns null until a call either matches the target exactly or overlaps it.
	 */
	public int[] getPixels() {
		return pixels;
	}


	public Rect2 target;
}
