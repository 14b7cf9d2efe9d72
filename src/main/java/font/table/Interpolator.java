/*
 * Contract for blending two values and applying one to a GlyphNode row.
 */
package font.table;

abstract class Interpolator {

  public abstract double interpolate(double y1, double y2);

  public abstract void applyTo(GlyphNode glyphFeature, int row, double y);
}
