/*
 * Coefficients of an origin-centred conic: the circle of radius width carried through the linear
 * map whose rows are two vectors. The factories fill the four public fields from vectors or from
 * an AffineTransform's linear part, ignoring translation; solveForRatio and intersectCurve only
 * read them, so direct field edits must keep the same equation form.
 */
package imaging.geometry;

import app.canvas.FloatPoint;

import java.awt.geom.AffineTransform;

public class ConicCoefficients {

  public float coefA;
  public float coefB;
  public float coefC;
  public float coefD;

  // Conic coefC * x^2 + coefB * x * y + coefA * y^2 = coefD built from the vectors
  // (ux, uy) and (vx, vy) and the given width
  public static ConicCoefficients fromVectors(float width, float ux, float uy, float vx, float vy) {
    // Inverting p = (u·q, v·q) with |q| = width gives this equation, coefD being width² times the
    // squared determinant. Example: u = (1, 0), v = (0, 1), width 2 gives x² + y² = 4; parallel
    // vectors make coefD zero.
    float uu = ux * ux + uy * uy;
    float uv = ux * vx + uy * vy;
    float vv = vx * vx + vy * vy;
    ConicCoefficients conic = new ConicCoefficients();
    conic.coefC = vv;
    conic.coefB = -uv - uv;
    conic.coefA = uu;
    conic.coefD = width * width * (uu * vv - uv * uv);
    return conic;
  }

  // Conic built from the linear part of the transform; identity is used when none is given
  public static ConicCoefficients fromTransform(float width, AffineTransform transform) {
    if (transform == null) {
      transform = new AffineTransform();
    }
    // Rows (scaleX, shearX) and (shearY, scaleY) form the transform's linear part.
    float ux = (float) transform.getScaleX();
    float uy = (float) transform.getShearX();
    float vx = (float) transform.getShearY();
    float vy = (float) transform.getScaleY();
    return fromVectors(width, ux, uy, vx, vy);
  }

  // Two opposite points of the conic lying along the direction (dx, dy) through the origin
  public float[] solveForRatio(float dx, float dy) {
    // Returns {x1, y1, x2, y2}, the opposite points where the conic's tangent is parallel to (dx,
    // dy): k solves gradient·(1, dy/dx) = 0 at points (k·y, y) and root scales onto the curve. x²
    // + y² = 4 with (1, 0) gives (0, 2) and (0, −2).
    float root;
    float z;
    // For a vertical direction the point (−2·coefA, coefB)·root has a horizontal gradient, so its
    // tangent is vertical.
    if (dx == 0) {
      root = (float) Math.sqrt(coefD / (4 * coefC * coefA * coefA - coefB * coefB * coefA));
      z = coefB * root;
      float xzValue = -2 * coefA * root;
      return new float[]{xzValue, z, -xzValue, -z};
    }
    float v = dy / dx;
    float k = -(2 * coefA * v + coefB) / (2 * coefC + v * coefB);
    root = (float) Math.sqrt(coefD / (coefC * k * k + coefB * k + coefA));
    z = k * root;
    return new float[]{z, root, -z, -root};
  }

  // Intersections of the conic with the line lineA * x + lineB * y + lineC = 0
  public FloatPoint[] intersectCurve(PointPair segment) {
    // Intersects the whole line, not only the span between its points; null means no crossing and
    // a tangent gives two equal points.
    FloatPoint[] intersections;
    float zBase;
    float zDiscriminant;
    float zQuadA;
    float zQuadB;
    float z1, z2;
    if (segment.isHorizontal()) {
      // A horizontal line fixes y, leaving a quadratic in x; x² + y² = 4 with y = 1 gives x =
      // ±1.732.
      zBase = -segment.lineC / segment.lineB;
      float horizontalQuadA = coefC;
      float horizontalQuadB = coefB * zBase;
      float horizontalQuadC = coefA * (zBase * zBase) - coefD;
      zDiscriminant = horizontalQuadB * horizontalQuadB - 4 * horizontalQuadA * horizontalQuadC;
      if (zDiscriminant < 0) {
        return null;
      }
      zDiscriminant = (float) Math.sqrt(zDiscriminant);
      zQuadA = -horizontalQuadB + zDiscriminant;
      zQuadB = -horizontalQuadB - zDiscriminant;
      intersections = new FloatPoint[]{
          new FloatPoint(zQuadA / (2 * horizontalQuadA), zBase),
          new FloatPoint(zQuadB / (2 * horizontalQuadA), zBase)
      };
      return intersections;
    }
    if (segment.isVertical()) {
      zBase = -segment.lineC / segment.lineA;
      float verticalQuadA = coefA;
      float verticalQuadB = coefB * zBase;
      float verticalQuadC = coefC * (zBase * zBase) - coefD;
      zDiscriminant = verticalQuadB * verticalQuadB - 4 * verticalQuadA * verticalQuadC;
      if (zDiscriminant < 0) {
        return null;
      }
      zDiscriminant = (float) Math.sqrt(zDiscriminant);
      zQuadA = -verticalQuadB + zDiscriminant;
      zQuadB = -verticalQuadB - zDiscriminant;
      intersections = new FloatPoint[]{
          new FloatPoint(zBase, zQuadA / (2 * verticalQuadA)),
          new FloatPoint(zBase, zQuadB / (2 * verticalQuadA))
      };
      return intersections;
    }
    // Otherwise x = −(lineB·y + lineC)/lineA is substituted and the equation scaled by lineA²,
    // giving a quadratic in y.
    float genericQuadA = coefC * segment.lineB * segment.lineB -
        coefB * segment.lineA * segment.lineB +
        coefA * segment.lineA * segment.lineA;
    float genericQuadB = 2 * coefC * segment.lineB * segment.lineC - coefB * segment.lineA * segment.lineC;
    float genericQuadC = coefC * segment.lineC * segment.lineC -
        coefD * segment.lineA * segment.lineA;
    zDiscriminant = genericQuadB * genericQuadB - 4 * genericQuadA * genericQuadC;
    if (zDiscriminant < 0) {
      return null;
    }
    zDiscriminant = (float) Math.sqrt(zDiscriminant);
    z1 = (-genericQuadB + zDiscriminant) / (2 * genericQuadA);
    z2 = (-genericQuadB - zDiscriminant) / (2 * genericQuadA);
    return new FloatPoint[]{
        new FloatPoint((-segment.lineB * z1 - segment.lineC) / segment.lineA, z1),
        new FloatPoint((-segment.lineB * z2 - segment.lineC) / segment.lineA, z2)
    };
  }

}
