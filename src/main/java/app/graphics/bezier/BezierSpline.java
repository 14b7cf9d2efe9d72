/*
 * Builds a cubic Bezier control polygon through every input point. The tangent at each point is
 * taken from its neighbours and scaled by tension. A closed list is padded at both ends so that
 * the same loop also joins the last point back to the first.
 */
package app.graphics.bezier;

import app.array2.ObjectArray;
import app.canvas.FloatPoint;
import app.arrays.TypeUtil;

public final class BezierSpline {
  // Converts a point list into cubic Bezier control points (4 per segment, sharing end points).
  public static FloatPoint[] computeControlPoints(final FloatPoint[] points, final boolean closed, final float tension) {
    FloatPoint[] allPoints = points;

    // The segment count is n. An open list of 5 points gives 4 segments and 13 control points; a
    // closed list of 5 gives 5 segments and 16.
    final int n = (closed ? points.length : points.length - 1);
    FloatPoint[] controlPoints = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createInstance(TypeUtil.getType(FloatPoint.class), n * 3 + 1));

    if (closed) {
      // wrap around: last point in front, first two points appended
      allPoints = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createInstance(TypeUtil.getType(FloatPoint.class), points.length + 3));
      System.arraycopy(points, 0, allPoints, 1, points.length);
      points[points.length - 1].copyTo(allPoints[0]);
      // allPoints[1] holds points[0], so the tail becomes the first and second input points, and
      // every segment has a following neighbour.
      allPoints[1].copyTo(allPoints[points.length + 1]);
      allPoints[2].copyTo(allPoints[points.length + 2]);
    }

    for (int i = 0; i < n; i++) {
      final int nr = (closed ? i + 1 : i);
      final FloatPoint[] bezierCoords = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createInstance(TypeUtil.getType(FloatPoint.class), 4));

      final int p1 = (nr - 1 < 0 ? 0 : nr - 1);
      final int p2 = nr + 1;
      int p3 = nr + 2;
      // On the last open segment there is no point after p2, so p2 stands in for it and the end
      // tangent uses only nr and p2.
      if (p3 > allPoints.length - 1) {
        p3 = p2;
      }

      final FloatPoint cp1 = allPoints[nr].duplicate();
      final FloatPoint cp4 = allPoints[p2].duplicate();

      final FloatPoint cp2 = new FloatPoint(tension * (allPoints[p2].getX() - allPoints[p1].getX()), tension * (allPoints[p2].getY() - allPoints[p1].getY()));
      final FloatPoint cp3 = new FloatPoint(tension * (allPoints[p3].getX() - allPoints[nr].getX()), tension * (allPoints[p3].getY() - allPoints[nr].getY()));

      // The inner handles sit a third of the scaled tangent away from each segment end: cp1 plus
      // cp2/3, and cp4 minus cp3/3.
      final FloatPoint cp2b = new FloatPoint((cp2.getX() + 3 * cp1.getX()) / 3, (cp2.getY() + 3 * cp1.getY()) / 3);
      final FloatPoint cp3b = new FloatPoint((3 * cp4.getX() - cp3.getX()) / 3, (3 * cp4.getY() - cp3.getY()) / 3);

      cp1.copyTo(bezierCoords[0]);
      cp2b.copyTo(bezierCoords[1]);
      cp3b.copyTo(bezierCoords[2]);
      cp4.copyTo(bezierCoords[3]);

      bezierCoords[0].copyTo(controlPoints[i * 3]);
      bezierCoords[1].copyTo(controlPoints[i * 3 + 1]);
      bezierCoords[2].copyTo(controlPoints[i * 3 + 2]);
      // Slot i*3+3 is written again as the next segment's start. It gets the same point, so
      // neighbouring segments share their end point.
      bezierCoords[3].copyTo(controlPoints[i * 3 + 3]);
    }

    return controlPoints;
  }
}
