/*
 * Resizer that maps each tile rectangle through mapToSource, builds a pixel array for the mapped
 * size with resampler 0, and forwards it to the sink.
 */
package app.image.resize;

import app.cache.array.MemoryScope;
import app.geometry.ResamplerFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class CopyResizer extends Resizer {
  public CopyResizer(
      int srcWidth, int srcHeight, int dstWidth, int dstHeight, TextShaper sink, MemoryScope tileSource) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, sink, tileSource);
  }

  @Override
  public void shape(Rect2 tileRect, int[] tile, Point2 pos, Point2 size) {
    Rect2 intRect = mapToSource(tileRect);
    int w = tileRect.getWidth();
    int iw = intRect.getWidth();
    int ih = intRect.getHeight();

    // A mapped rectangle with zero width or height sends nothing to the sink and skips the
    // low-memory collection.
    if (iw > 0 && ih > 0) {
      int[] pixels = new ResamplerFactory().createResampler(0).transform(tile, w, iw, ih);
      getSink().shape(intRect, pixels, intRect.getPosition(), new Point2(intRect.getRight(), intRect.getBottom()));
      getTileSource().collectIfLowMemory();
    }
  }

}
