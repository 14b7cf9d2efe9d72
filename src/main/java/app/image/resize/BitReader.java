/*
 * Resizer for types 1 to 5, which change the canvas size without scaling: the source keeps its
 * pixels and is anchored at the top-left (1), top-right (2), bottom-right (3) or bottom-left (4)
 * corner, or at the centre (5). Tiles are moved by that offset and clipped to the destination;
 * destination pixels that no tile covers are never sent to the sink.
 */
package app.image.resize;

import app.cache.array.MemoryScope;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class BitReader extends Resizer {
  private final int offsetX;
  private final int offsetY;

  public BitReader(
      int resizeType,
      int srcWidth,
      int srcHeight,
      int dstWidth,
      int dstHeight,
      TextShaper sink,
      MemoryScope tileSource) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, sink, tileSource);
    int dx = dstWidth - srcWidth;
    int dy = dstHeight - srcHeight;
    switch (resizeType) {
      case 2:
        offsetX = dx;
        offsetY = 0;
        break;
      case 3:
        offsetX = dx;
        offsetY = dy;
        break;
      case 4:
        offsetX = 0;
        offsetY = dy;
        break;
      case 5:
        offsetX = dx / 2;
        offsetY = dy / 2;
        break;
      default:
        offsetX = 0;
        offsetY = 0;
        break;
    }
  }

  @Override
  public void shape(Rect2 tileRect, int[] tile, Point2 pos, Point2 size) {
    Rect2 placed = Rect2.intersection(
        new Rect2(tileRect.getLeft() + offsetX, tileRect.getTop() + offsetY, tileRect.getWidth(), tileRect.getHeight()),
        new Rect2(0, 0, getDstWidth(), getDstHeight()));
    int width = placed.getWidth();
    int height = placed.getHeight();

    // A tile that falls wholly outside the new canvas is dropped.
    if (width > 0 && height > 0) {
      int[] pixels = new int[width * height];
      int srcLeft = placed.getLeft() - offsetX - tileRect.getLeft();
      int srcTop = placed.getTop() - offsetY - tileRect.getTop();
      for (int y = 0; y < height; ++y) {
        System.arraycopy(tile, (srcTop + y) * tileRect.getWidth() + srcLeft, pixels, y * width, width);
      }

      getSink().shape(placed, pixels, placed.getPosition(), new Point2(placed.getRight(), placed.getBottom()));
      getTileSource().collectIfLowMemory();
    }
  }
}
