/*
 * A mutable 2D point with double coordinates that supports copying, value equality and
 * transformation by a Matrix. copy, clone and copyAsObject all build a fresh point through copyTo,
 * so each returns an independent object.
 */
package imaging.geometry2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import drawing.paint.Matrix;
import app.graphics.bezier.TypeMappers;
import css.values.Copyable;

public class DoublePoint extends Copyable<DoublePoint> implements Cloneable {
  private double y;

  private double x;

  public DoublePoint() {
    super();
  }

  public DoublePoint(double x, double y) {
    this();
    this.x = x;
    this.y = y;
  }

  public final double getX() {
    return this.x;
  }

  @Override
  public Object copyAsObject() {
    return this.copy();
  }

  public final void transform(Matrix matrix) {
    // Coordinates pass through float for the matrix call, so precision beyond float is lost; for
    // example, 0.1 comes back as 0.10000000149011612.
    MutablePoint source = new MutablePoint((float)this.x, (float)this.y);
    MutablePoint point = TypeMappers.toIntPair(matrix.transformPoint(TypeMappers.toPairBox(source)));
    this.x = (double)point.getX();
    this.y = (double)point.getY();
  }

  @Override
  public Object clone() {
    return this.copy();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;

    if (!(obj instanceof DoublePoint))
      return false;

    // Compares with ==, so 0.0 and -0.0 count as equal, and a point holding NaN equals only
    // itself, through the identity check.
    if (this.x != ((DoublePoint)obj).x)
      return false;

    return this.y == ((DoublePoint)obj).y;
  }

  @Override
  public int hashCode() {
    // XORs the raw bit patterns of x and y and keeps the low 32 bits.
    long x = Double.doubleToRawLongBits(this.x);
    return (int)((x) ^ (Double.doubleToRawLongBits(this.y)));
  }

  public final void copyTo(DoublePoint dst) {
    dst.x = this.x;
    dst.y = this.y;
  }

  @Override
  public void copyToObject(Object obj) {
    // Throws ClassCastException if obj is not a DoublePoint.
    this.copyTo((DoublePoint)obj);
  }

  public final double getY() {
    return this.y;
  }

  public final DoublePoint copy() {
    DoublePoint copy = new DoublePoint();
    this.copyTo(copy);
    return copy;
  }
}
