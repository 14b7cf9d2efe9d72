/*
 * Moves rectangles between integer and float forms: one method maps two corners of an integer
 * rectangle through a transform into a float rectangle, the other converts each edge of a float
 * rectangle with TypeUtil.toInt.
 */
package graphics.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.arrays.TypeUtil;
import drawing.paint.Matrix;

/**
 * Converts rectangles between integer and float forms.
 */
public final class RectangleConverter
{
  /**
   * Transforms the corner points of a rectangle and returns the float
   * rectangle spanned by them.
   *
   * @param rectangleF the rectangle
   * @param graphicsTransform the transform to apply
   * @return the transformed rectangle
   */
  public static FloatRect convertRectangleBounds(final Rect2 rectangleF,
      final Matrix graphicsTransform)
  {
    final FloatPoint[] points = new FloatPoint[]
        {
            // top left corner
            new FloatPoint(rectangleF.getLeft(),
                rectangleF.getTop()),

            // bottom right corner
            new FloatPoint(rectangleF.getRight(),
                rectangleF.getBottom())
        };

    // The transform is applied to the array in place, so points then holds the mapped corners;
    // e.g. a uniform scale of 2 turns corners (1,1) and (3,4) into (2,2) and (6,8).
    graphicsTransform.transform(points);
    return FloatRect.fromCorners(points[0].getX(), points[0].getY(),
        points[1].getX(), points[1].getY());
  }

  /**
   * Converts a float rectangle to an integer rectangle.
   *
   * @param rectangleF the float rectangle
   * @return the integer rectangle
   */
  public static Rect2 convertRectangleF(final RectangleF rectangleF)
  {
    // Each edge is converted on its own and the rectangle is rebuilt from the four values.
    return Rect2.fromCorners(
        TypeUtil.toInt(rectangleF.getLeft()),
        TypeUtil.toInt(rectangleF.getTop()),
        TypeUtil.toInt(rectangleF.getRight()),
        TypeUtil.toInt(rectangleF.getBottom()));
  }
}
