/*
 * Abstract resizer base that adds applyHook, a step subclasses call on each incoming tile before
 * resampling; while hook is null the same tile array is returned unchanged.
 */
package app.image.resize;

import app.cache.array.MemoryScope;
import app.image.jpeg.stub.ImageStubA;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public abstract class HookedResizer extends Resizer {
  private ImageStubA hook;

  public HookedResizer(
      int srcWidth, int srcHeight, int dstWidth, int dstHeight, TextShaper sink, MemoryScope tileSource) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, sink, tileSource);
  }

  protected final int[] applyHook(Rect2 tileRect, int[] tile) {
    if (hook != null) {
      throw null;
    }

    return tile;
  }

}
