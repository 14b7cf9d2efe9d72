/*
 * Bilinear resizer: for each tile it fills the mapped rectangle block by block, sampling four
 * neighbouring tile pixels per output pixel and blending each ARGB channel separately. One chunk
 * from allocator 0 is reused, so the sink receives the same temp array for every block, refilled
 * before the next send.
 */
package app.image.resize;

import app.cache.array.Allocators;
import app.cache.array.ArrayChunk;
import app.cache.array.MemoryScope;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.arrays.TypeUtil;

public class BilinearResizer extends HookedResizer {
  public BilinearResizer(
      int srcWidth, int srcHeight, int dstWidth, int dstHeight, TextShaper sink, MemoryScope tileSource) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, sink, tileSource);
  }

  /**
   * Blends one 8-bit channel, chosen by shift, of top-left i1, top-right i2, bottom-left i3 and
   * bottom-right i4: down each column by ty, then across by tx. E.g. values 0, 100, 0, 100 with tx
   * 0.25 give 25.
   */
  @SuppressWarnings("IntegerDivisionInFloatingPointContext")
  private static double interpolate(int i1,
      int i2,
      int i3,
      int i4,
      double tx,
      double ty,
      int shift) {
    double c1 = (byte) (i1 >> shift) & 0xff;
    double c2 = (byte) (i2 >> shift) & 0xff;
    double c3 = (byte) (i3 >> shift) & 0xff;
    double c4 = (byte) (i4 >> shift) & 0xff;
    double r1 = c1 * (1 - ty) + c3 * ty;
    double r2 = c2 * (1 - ty) + c4 * ty;
    return (1 - tx) * r1 + r2 * tx;
  }

  @SuppressWarnings("IntegerDivisionInFloatingPointContext")
  @Override
  public void shape(Rect2 tileRect, int[] tile, Point2 pos, Point2 size) {
    tile = applyHook(tileRect, tile);
    Rect2 intRect = mapToSource(tileRect);
    ArrayChunk tempChunk = Allocators.getAllocator(0).allocateBlock(int.class, intRect.getWidth(), intRect.getHeight());
    // Source-per-destination ratios; a destination pixel centre (x1 + 0.5) times these, minus the
    // tile origin, is its tile-local sample position.
    double xScale = getSrcWidth() / (double) getDstWidth();
    double yScale = getSrcHeight() / (double) getDstHeight();
    TextShaper sink = getSink();
    int pixels = intRect.getWidth() * intRect.getHeight();
    // Block size starts at the chunk's size; blockRight stays fixed as the row stride of temp even
    // after the block is clipped.
    int blockWidth = tempChunk.getCount();
    int blockHeight = tempChunk.getLength();
    int left = intRect.getLeft();
    int top = intRect.getTop();
    int blockRight = tempChunk.getCount();
    int index = 0;
    int x = 0;
    int y = 0;

    while (index < pixels) {
      int right = left + x;
      int bottom = top + y;

      // Clips the block to the mapped rectangle, e.g. right 90, blockWidth 20 and rectangle right
      // 100 shrink it to 10; the width stays reduced until the row wrap restores it.
      if (right + blockWidth > intRect.getRight()) {
        blockWidth -= right + blockWidth - intRect.getRight();
      }

      if (bottom + blockHeight > intRect.getBottom()) {
        blockHeight -= bottom + blockHeight - intRect.getBottom();
      }

      int w = blockWidth;
      int h = blockHeight;
      int[] temp = (int[]) tempChunk.getArray();

      for (int yi = 0; yi < h; ++yi) {
        for (int xi = 0; xi < w; ++xi) {
          int x1 = xi + left + x;
          int y1 = yi + top + y;
          double xt = (x1 + 0.5) * xScale - tileRect.getLeft();
          double yt = (y1 + 0.5) * yScale - tileRect.getTop();
          int xi1 = TypeUtil.getStringList(xt);
          int yi1 = TypeUtil.getStringList(yt);
          double tx = xt - xi1;
          double ty = yt - yi1;
          // ai is the sample's pixel in the row-major tile and bi the one below it; ai + 1 and ci
          // are their right neighbours.
          int ai = yi1 * tileRect.getWidth() + xi1;
          int bi = ai + tileRect.getWidth();
          int ci = bi + 1;
          // Where the lower-right neighbour lies past the tile's end, one pixel is copied instead,
          // with ai clamped to the last element.
          if (ci >= tile.length) {
            if (ai >= tile.length) {
              ai = tile.length - 1;
            }

            temp[yi * blockRight + xi] = tile[ai];
          } else {
            int i2 = tile[ai];
            ++ai;
            int i3 = tile[ai];
            int i4 = tile[bi];
            int i5 = tile[ci];
            double aD = interpolate(i2, i3, i4, i5, tx, ty, 24);
            double rD = interpolate(i2, i3, i4, i5, tx, ty, 16);
            double gD = interpolate(i2, i3, i4, i5, tx, ty, 8);
            double bD = interpolate(i2, i3, i4, i5, tx, ty, 0);
            int a = TypeUtil.getStringList(aD);
            int r = TypeUtil.getStringList(rD);
            int g = TypeUtil.getStringList(gD);
            int b = TypeUtil.getStringList(bD);
            temp[yi * blockRight + xi] = a << 24 | r << 16 | g << 8 | b;
          }
        }
      }

      Rect2 dstRect = new Rect2(left + x, top + y, w, blockHeight);
      sink.shape(dstRect, temp, dstRect.getPosition(), new Point2(dstRect.getRight(), dstRect.getBottom()));
      index += w * blockHeight;
      // Multi-row blocks step straight down; single-row blocks walk across and wrap to the next
      // row at full width.
      if (blockHeight > 1) {
        y += blockHeight;
      } else {
        x += w;
        if (x >= intRect.getWidth()) {
          ++y;
          blockWidth = tempChunk.getCount();
          x = 0;
        }
      }

      blockHeight = h;
    }

    getTileSource().collectIfLowMemory();
  }

}
