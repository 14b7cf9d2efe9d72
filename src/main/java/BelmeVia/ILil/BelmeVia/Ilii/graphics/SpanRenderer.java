/*
 * Declares a batch render call that takes a rectangle, packed long values and two points.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface SpanRenderer extends TextShaper
{
  void renderBatch(Rect2 paramRect, long[] paramArrayOfLong, Point2 paramPoint1, Point2 paramPoint2);
}
