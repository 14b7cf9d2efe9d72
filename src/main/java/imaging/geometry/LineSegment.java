/*
 * Tells on which side of the directed line from a start point through an end point a third point
 * lies, from the sign of the cross product of (end - start) and (point - start). A positive
 * product is LEFT, a negative one RIGHT, and a point on the line is ON_LINE. The three static
 * forms do the same test for their different callers. An instance is the segment between two
 * points, which the path tracers test points against.
 */
package imaging.geometry;

import app.canvas.FloatPoint;
import app.canvas.Point2F;

public final class LineSegment {

  public enum Side {
    LEFT,
    RIGHT,
    ON_LINE
  }

  private final FloatPoint start;

  private final FloatPoint end;

  public LineSegment(float x1, float y1, float x2, float y2) {
    this(new FloatPoint(x1, y1), new FloatPoint(x2, y2));
  }

  public LineSegment(Point2F start, Point2F end) {
    this.start = new FloatPoint(start.getX(), start.getY());
    this.end = new FloatPoint(end.getX(), end.getY());
  }

  public FloatPoint getStart() {
    return start;
  }

  public FloatPoint getEnd() {
    return end;
  }

  /**
   * Whether the point lies within tolerance of the segment, measured to the nearest point between
   * start and end; a segment of zero length measures to its start.
   */
  public boolean isOnSegment(Point2F point, float tolerance) {
    double dx = end.getX() - start.getX();
    double dy = end.getY() - start.getY();
    double lengthSquared = dx * dx + dy * dy;
    double t = 0;
    if (lengthSquared > 0) {
      t = ((point.getX() - start.getX()) * dx + (point.getY() - start.getY()) * dy) / lengthSquared;
      t = Math.max(0, Math.min(1, t));
    }
    double nearestX = start.getX() + t * dx;
    double nearestY = start.getY() + t * dy;
    return Math.hypot(point.getX() - nearestX, point.getY() - nearestY) <= tolerance;
  }

  public static Side sideOf(Point2F start, Point2F end, Point2F point) {
    float cross = (end.getX() - start.getX()) * (point.getY() - start.getY())
        - (end.getY() - start.getY()) * (point.getX() - start.getX());
    if (cross > 0) {
      return Side.LEFT;
    }
    return cross < 0 ? Side.RIGHT : Side.ON_LINE;
  }

  public static Side newSide(Point2F start, Point2F end, Point2F point) {
    return sideOf(start, end, point);
  }

  public static Side createSide(Point2F start, Point2F end, Point2F point) {
    return sideOf(start, end, point);
  }
}
