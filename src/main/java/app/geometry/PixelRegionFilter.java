/*
 * Base for filters that hold one filtered pixel buffer covering a rectangle and serve requested
 * regions of it back to the source image. Subclasses store the buffer with setState and its bounds
 * with copyState, and both must describe the same rectangle. consume passes the whole buffer
 * on when the request equals those bounds and otherwise copies out the requested rows. A requested
 * region must lie inside the stored rectangle for the copy offsets to stay in range.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.canvas.Bitmap2;
import psd.error.ArithmeticFailureException;

public abstract class PixelRegionFilter implements PixelConsumer {
  protected AbstractRasterImage source;
  private int[] filterData;
  private Rect2 sourceRect = new Rect2();

  public abstract void processRegion(Rect2 region, Bitmap2 dest, int[] pixels);

  public PixelRegionFilter(AbstractRasterImage source) {
    this.source = source;
  }

  /**
   * Only the reference is stored, so later writes to the array show up in what processRegion hands
   * on.
   */
  protected final void setState(int[] pixels) {
    this.filterData = pixels;
  }

  @Override
  public void consume(Rect2 region) {
    int maxY = region.getBottom();
    int minY = region.getTop();

    // Same region as the stored one: hand over the stored pixels directly
    if (region.getLeft() == sourceRect.getLeft() &&
        minY == sourceRect.getTop() &&
        region.getRight() == sourceRect.getRight() &&
        maxY == sourceRect.getBottom()) {
      this.source.visit(region, this.filterData);
      return;
    }

    int copyWidth = region.getWidth();
    int[] extractedPixels;
    try {
      // Width times height is computed in long and then cast to int, and any arithmetic failure
      // during allocation is reported as OutOfMemoryError.
      extractedPixels = new int[((int) ((long) copyWidth * region.getHeight()))];
    } catch (ArithmeticFailureException e) {
      throw new OutOfMemoryError();
    } catch (ArithmeticException e2) {
      throw new OutOfMemoryError();
    }

    int[] sourcePixels = this.filterData;
    int stripOffset = region.getLeft() - sourceRect.getLeft();

    // Copy the requested rows out of the stored pixel buffer
    for (int row = minY; row < maxY; row++) {
      // With stored bounds left 10, top 5, width 100 and a request at left 12, top 7, width 3, row
      // 7 reads from index 202 and writes to 0, and row 8 reads from 302 and writes to 3.
      System.arraycopy(sourcePixels, ((row - sourceRect.getTop()) * sourceRect.getWidth()) + stripOffset,
          extractedPixels, (row - minY) * copyWidth, copyWidth);
    }

    this.source.visit(region, extractedPixels);
  }

  protected final void copyState(Rect2 bounds) {
    bounds.copyTo(this.sourceRect);
  }
}
