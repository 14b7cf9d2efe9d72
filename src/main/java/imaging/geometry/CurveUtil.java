/*
 * Float geometry helpers for curve drawing: Bézier points, distances and tolerance tests, angle
 * and cross-product checks, quadratic roots, circle–line intersection, and a point placed on a
 * line at a signed offset. Every method is static and keeps no state, and the FloatPoint variants
 * only unpack coordinates and delegate to the coordinate forms.
 */
package imaging.geometry;

import app.canvas.FloatPoint;

@SuppressWarnings("unused")
public class CurveUtil {

  public static FloatPoint cubicPoint(float t,
                                      float p0X,
                                      float p0Y,
                                      float p1X,
                                      float p1Y,
                                      float p2X,
                                      float p2Y,
                                      float p3X,
                                      float p3Y) {
    // Bernstein weights u³, 3tu², 3t²u, t³ with u = 1 − t; t = 0.5 gives 0.125, 0.375, 0.375,
    // 0.125, and t outside 0..1 extrapolates unclamped.
    float u = 1 - t;
    float uuu = u * u * u;
    float ttt = t * t * t;

    FloatPoint p = new FloatPoint();
    float threeT = 3 * t;
    float threeTUU = threeT * u * u;
    float threeTTU = threeT * t * u;
    p.setX(p0X * uuu + p1X * threeTUU + p2X * threeTTU + p3X * ttt);
    p.setY(uuu * p0Y + threeTUU * p1Y + threeTTU * p2Y + ttt * p3Y);
    return p;
  }

  public static double pointDistance(FloatPoint d1, FloatPoint d2) {
    return distanceBetween(d1.getX(), d1.getY(), d2.getX(), d2.getY());
  }

  // Angle in radians from the first vector to the second
  public static float angleDifference(float deltaX1, float deltaY1, float deltaX2, float deltaY2) {
    // The difference is not wrapped into −π..π: from (−1, −0.01) to (−1, 0.01) it is nearly 2π.
    return (float) (Math.atan2(deltaY2, deltaX2) - Math.atan2(deltaY1, deltaX1));
  }

  // 2-dimensional Pythagorean theorum
  public static float hypot(float x, float y) {
    return (float) Math.sqrt(x * x + y * y);
  }

  // True when the cross product of the two vectors is not positive
  public static boolean crossProductNotGreater(float x11, float y11, float x12, float y12) {
    // Collinear vectors give true; for (1, 0) then (0, 1) it tests 1 <= 0 and returns false.
    return x11 * y12 <= y11 * x12;
  }

  // Point on the line at the given distance from start, on the side chosen by the direction to prev
  // and the sign of the offset
  public static FloatPoint offsetCurvePoint(PointPair line, FloatPoint start, FloatPoint prev, float offset) {
    if (offset == 0.0) {
      return new FloatPoint(start.getX(), start.getY());
    }
    // A positive offset moves toward prev's side of start and a negative one away; the x-based
    // choice below keeps the same rule.
    if (line.isVertical()) {
      if (prev.getY() > start.getY()) {
        return new FloatPoint(start.getX(), start.getY() + offset);
      }
      else {
        return new FloatPoint(start.getX(), start.getY() - offset);
      }
    }

    // With y = m·x + b, the circle of radius |offset| around start meets the line at the roots of
    // this quadratic, and x1 is the larger root because offsetA ≥ 1. A start farther than |offset|
    // from the line makes the discriminant negative and the result NaN.
    double m = -line.lineA / line.lineB;
    double b = -line.lineC / line.lineB;
    double offsetA = 1 + m * m;
    double offsetB = m * 2 * (b - start.getY()) - start.getX() * 2f;
    double offsetC = start.getX() * start.getX() + (b - start.getY()) * (b - start.getY()) -
        offset * offset;
    double discriminant = offsetB * offsetB - 4 * offsetA * offsetC;
    double x1 = (-offsetB + Math.sqrt(discriminant)) / (2 * offsetA);
    double x2 = (-offsetB - Math.sqrt(discriminant)) / (2 * offsetA);
    double x;

    // With start on the line, x1 > start.x > x2, so a positive offset takes the root on prev's
    // side. Example: line y = 0, start (0, 0), prev (5, 0), offset 2 gives roots 2 and −2 and
    // returns (2, 0).
    if (start.getX() < prev.getX()) {
      if (offset > 0) {
        x = !(start.getX() < x1) ? x2 : x1;
      }
      else {
        x = (start.getX() < x1) ? x2 : x1;
      }
    }
    else {
      if (offset > 0) {
        x = !(start.getX() > x1) ? x2 : x1;
      }
      else {
        x = (start.getX() > x1) ? x2 : x1;
      }
    }
    return new FloatPoint((float) x, (float) (m * x + b));
  }

  public static boolean isWithinTolerance(FloatPoint p1, FloatPoint p2, float tolerance) {
    return isCloseEnough(p1.getX(), p1.getY(), p2.getX(), p2.getY(), tolerance);
  }

  public static FloatPoint quadraticPoint(float t,
                                          float p0X,
                                          float p0Y,
                                          float p1X,
                                          float p1Y,
                                          float p2X,
                                          float p2Y) {
    // Weights u², 2tu, t²; at t = 0.5 they are 0.25, 0.5, 0.25.
    float u = 1 - t;
    float uu = u * u;
    float tt = t * t;

    FloatPoint p = new FloatPoint();
    float twoTU = t * 2 * u;
    p.setX(p0X * uu + p1X * twoTU + p2X * tt);
    p.setY(uu * p0Y + twoTU * p1Y + tt * p2Y);
    return p;
  }

  public static double[] solveQuadratic(double a, double b, double c) {
    // null means no real root, one element means an exactly zero discriminant; x² − 3x + 2 gives
    // {2, 1}. a must be nonzero, since both branches divide by 2a.
    double discriminant = b * b - 4 * a * c;
    if (discriminant < 0) {
      return null;
    }
    else if (discriminant == 0) {
      double x = -b / (2 * a);
      return new double[]{x};
    }
    else {
      double x1 = (-b + Math.sqrt(discriminant)) / (2 * a);
      double x2 = (-b - Math.sqrt(discriminant)) / (2 * a);
      return new double[]{x1, x2};
    }
  }

  public static boolean isFinitePoint(FloatPoint point) {
    return !Float.isNaN(point.getX()) &&
        !Float.isInfinite(point.getX()) &&
        !Float.isNaN(point.getY()) &&
        !Float.isInfinite(point.getY());
  }

  public static double distanceBetween(float x1, float y1, float x2, float y2) {
    double dx = x1 - x2;
    double dy = y1 - y2;
    return Math.sqrt(dx * dx + dy * dy);
  }

  public static boolean isCloseEnough(float x1, float y1, float x2, float y2, float tolerance) {
    // Per-axis and inclusive, not Euclidean: (0, 0) and (1, 1) match at tolerance 1 although about
    // 1.41 apart.
    return Math.abs(x1 - x2) <= tolerance && Math.abs(y1 - y2) <= tolerance;
  }

  // Intersections of the line through two points with a circle of given radius
  public static FloatPoint[] intersectCircleLine(float radius,
                                                 float centerX,
                                                 float centerY,
                                                 float mStartX,
                                                 float mStartY,
                                                 float mEndX,
                                                 float mEndY) {
    // Moves the circle centre to the origin so the closed-form intersection applies; the centre is
    // added back to each result.
    float startX = mStartX - centerX;
    float endX = mEndX - centerX;
    float startY = mStartY - centerY;
    float endY = mEndY - centerY;
    float deltaX = endX - startX;
    float deltaY = endY - startY;
    float deltaR2 = deltaX * deltaX + deltaY * deltaY;
    float crossRS = startX * endY - endX * startY;
    float discriminant = radius * radius * deltaR2 - crossRS * crossRS;

    if (discriminant < 0) {
      return null;
    }
    float discriminantSqrt = (float) Math.sqrt(discriminant);

    // The sign factor treats deltaY = 0 as positive so the x values still differ. Example: radius
    // 1 at (0, 0), line (−2, 0) to (2, 0): deltaR2 16, crossRS 0, discriminant 16, points (1, 0)
    // and (−1, 0).
    float x1 = (crossRS * deltaY + (deltaY < 0 ? -1 : 1) * deltaX * discriminantSqrt) / deltaR2 +
        centerX;
    float x2 = (crossRS * deltaY - (deltaY < 0 ? -1 : 1) * deltaX * discriminantSqrt) / deltaR2 +
        centerX;
    float y1 = (-crossRS * deltaX + Math.abs(deltaY) * discriminantSqrt) / deltaR2 + centerY;
    float y2 = (-crossRS * deltaX - Math.abs(deltaY) * discriminantSqrt) / deltaR2 + centerY;

    // Only an exactly zero discriminant returns one point; near-tangent lines in float usually
    // give two close points, and equal start and end points give one NaN point.
    if (discriminant == 0) {
      return new FloatPoint[]{new FloatPoint(x1, y1)};
    }
    return new FloatPoint[]{new FloatPoint(x1, y1), new FloatPoint(x2, y2)};
  }

}
