/*
 * The infinite straight line through two points (x1, y1) and (x2, y2), kept as the coefficients
 * of A*x + B*y + C = 0 with A = y2 - y1, B = x1 - x2 and C = x2*y1 - x1*y2. A vertical line has
 * B = 0 and a horizontal one A = 0.
 */
package imaging.geometry;

import app.canvas.FloatPoint;
import app.canvas.Point2F;

public final class PointPair {

  public final float lineA;

  public final float lineB;

  public final float lineC;

  public PointPair(Point2F first, Point2F second) {
    this.lineA = second.getY() - first.getY();
    this.lineB = first.getX() - second.getX();
    this.lineC = second.getX() * first.getY() - first.getX() * second.getY();
  }

  public boolean isVertical() {
    return lineB == 0;
  }

  public boolean isHorizontal() {
    return lineA == 0;
  }

  /** The y of the line at x; not defined for a vertical line. */
  public double yAt(double x) {
    return -(lineA * x + lineC) / lineB;
  }

  /** The point where both lines cross, or null when they are parallel or the same line. */
  public FloatPoint intersectWith(PointPair other) {
    double det = (double) lineA * other.lineB - (double) other.lineA * lineB;
    if (det == 0) {
      return null;
    }
    double x = ((double) lineB * other.lineC - (double) other.lineB * lineC) / det;
    double y = ((double) other.lineA * lineC - (double) lineA * other.lineC) / det;
    return new FloatPoint((float) x, (float) y);
  }
}
