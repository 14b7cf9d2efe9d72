/*
 * Nearest-neighbour resizer: every pixel of the mapped rectangle takes the tile pixel under its
 * centre mapped back through the inverse scale, so no colours are blended.
 */
package app.image.resize;

import app.cache.array.MemoryScope;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class MacroblockInfo extends Resizer {
  public MacroblockInfo(
      int srcWidth, int srcHeight, int dstWidth, int dstHeight, TextShaper sink, MemoryScope tileSource) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, sink, tileSource);
  }

  // Tile-local index of the source pixel under the centre of destination pixel dst, kept inside
  // the tile's extent.
  private static int sourceIndex(int dst, double inverseScale, int tileStart, int tileLength) {
    int index = (int) ((dst + 0.5D) * inverseScale) - tileStart;
    if (index < 0) {
      return 0;
    }
    return index >= tileLength ? tileLength - 1 : index;
  }

  @Override
  public void shape(Rect2 tileRect, int[] tile, Point2 pos, Point2 size) {
    Rect2 intRect = mapToSource(tileRect);
    int width = intRect.getWidth();
    int height = intRect.getHeight();

    // Like CopyResizer, an empty mapped rectangle sends nothing to the sink.
    if (width > 0 && height > 0) {
      int[] pixels = new int[width * height];
      for (int y = 0; y < height; ++y) {
        int row = sourceIndex(intRect.getTop() + y, getInverseScaleY(), tileRect.getTop(), tileRect.getHeight())
            * tileRect.getWidth();
        for (int x = 0; x < width; ++x) {
          pixels[y * width + x] =
              tile[row + sourceIndex(intRect.getLeft() + x, getInverseScaleX(), tileRect.getLeft(), tileRect.getWidth())];
        }
      }

      getSink().shape(intRect, pixels, intRect.getPosition(), new Point2(intRect.getRight(), intRect.getBottom()));
      getTileSource().collectIfLowMemory();
    }
  }
}
