/*
 * Tells on which side of the directed line from a start point through an end point a third point
 * lies, from the sign of the cross product of (end - start) and (point - start). A positive
 * product is LEFT, a negative one RIGHT, and a point on the line is ON_LINE. The three static
 * forms do the same test for their different callers.
 */
package imaging.geometry;

import app.canvas.Point2F;

public final class LineSegment {

  public enum Side {
    LEFT,
    RIGHT,
    ON_LINE
  }

  private LineSegment() {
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
