/*
 * Turns two points on an ellipse's bounding rectangle into a start angle and a signed sweep in
 * degrees, written into the first slot of each output array.
 */
package app.graphics.bezier;

import app.array2.MathOps;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class CurveAngles {
  // Start angle and sweep (degrees) of an arc around the rectangle's centre; dir == 1 sweeps negatively.
  public static void computeAngles(final RectangleF rect, final MutablePoint from, final MutablePoint to, final int dir, final float[] angle1, final float[] angle2) {
    final float cx = rect.getLeft() + rect.getWidth() / 2f;
    final float cy = rect.getTop() + rect.getHeight() / 2f;

    angle1[0] = (float) (MathOps.atan2(from.getY() - cy, from.getX() - cx) * 180 / Math.PI);
    // The raw sweep is to-angle minus from-angle. For example, with from at 90 and to at 0 the raw
    // sweep is -90; when dir is not 1 it becomes 270, and when dir is 1 it stays -90.
    angle2[0] = (float) (MathOps.atan2(to.getY() - cy, to.getX() - cx) * 180 / Math.PI) - angle1[0];
    if (dir != 1) {
      if (angle2[0] < 0) {
        angle2[0] += 360;
      }
      return;
    }
    if (angle2[0] > 0) {
      angle2[0] -= 360;
    }
  }
}
