/*
 * Supplies a constant pixel value for one fixed area. For each incoming tile it fills the overlap
 * between the tile and that area, then hands the result to a `TextShaper`.
 */
package codec;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.cache.array.Allocators;
import app.geometry.PixelConsumer;

final class ConstantFillStage implements PixelConsumer
{
  private Rect2 rect = new Rect2();
  
  private int fillValue;
  
  private TextShaper shaper;
  



  public ConstantFillStage(int value, int width, int height, Rect2 rect, TextShaper shaper)
  {
    fillValue = value;
    this.shaper = shaper;
    // The rectangle is copied into a field this stage owns, so the bounds of the stage stay fixed
    // for later `consume` calls.
    rect.copyTo(this.rect);
  }
  
  // Fills the part of the tile that overlaps this stage's area with the constant value.
  @Override
  public final void consume(Rect2 rect) {
    Rect2 intersection = Rect2.intersection(this.rect, rect);
    // A tile that misses the area produces no shaper call at all.
    if (intersection.isZero()) {
      return;
    }
    
    int width = intersection.getWidth() * intersection.getHeight();
    // The variable holds the pixel count, not a width; for example, a 4x3 overlap gives 12. The
    // array comes from a shared allocator, so the loop must write every entry.
    int[] values = (int[])Allocators.getAllocator(0).allocate(int.class, width);
    
    for (int i = 0; i < width; i++) {
      values[i] = fillValue;
    }
    
    // The origin passed on is the tile's position, not the overlap's.
    shaper.shape(intersection, values, rect.getPosition(), new Point2(intersection.getRight(), intersection.getBottom()));
  }
}
