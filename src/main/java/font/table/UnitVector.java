package font.table;

/**
 * Turns (dx, dy) into a unit-length direction by dividing each component by the Euclidean length,
 * and keeps the result for later reads.
 */
final class UnitVector {
  private double unitX;
  private double unitY;

  public final void normalize(double dx, double dy) {
    double dist = app.arrays.MathUtils.sqrt((dx * dx) + (dy * dy));
    unitX = dx / dist;
    unitY = dy / dist;
  }

  public final double getUnitX() {
    return unitX;
  }

  public final double getUnitY() {
    return unitY;
  }
}
