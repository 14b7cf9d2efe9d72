/*
 * Pairs a scale factor with a Dimensions reference; setters store values unchecked, and the
 * Dimensions object is kept by reference, not copied.
 */
package imaging.geometry2;

public final class Placement {
  private double scale;

  private Dimensions dimensions;

  public final void setDimensions(Dimensions dimensions) {
    this.dimensions = dimensions;
  }

  public final Dimensions getDimensions() {
    return this.dimensions;
  }

  public final double getScale() {
    return this.scale;
  }

  public final void setScale(double scale) {
    this.scale = scale;
  }
}
