/*
 * Holds a gradient's color stops as two parallel arrays, with a color and a fraction at each
 * index. The no-argument form makes one stop with a default color at fraction 0. The sized form
 * leaves the slots for the caller to fill. Getters return the live arrays and setters store the
 * given arrays as they are, so callers share them.
 */
package app.geom.path;

import app.array2.ObjectArray;
import app.canvas.ArgbColor;
import app.arrays.TypeUtil;
import psd.error.OverflowException;

/*
 * Colors of a multi-color gradient, each paired with a fraction position.
 */
public final class InterpolationColors {
	
	/* The color points; paired with fractions by index. */
	private ArgbColor[] colors;
	/* The fraction positions of the colors. */
	private float[] fractions;
	
	/*
	 * Creates a single default color at fraction 0.
	 */
	public InterpolationColors() {
		fractions = new float[1];
		colors = new ArgbColor[] { new ArgbColor() };
	}
	/*
	 * Creates arrays for the given number of colors and fractions.
	 */
	public InterpolationColors(int length) {
		// A negative length is reported as an overflow before any array is allocated.
		if (length < 0)
			throw new OverflowException("Arithmetic operation resulted in an overflow");
		fractions = new float[length];
		// The caller fills the color slots; applyPathFull fills slot 0 right after creating a
		// one-slot instance.
		colors = (ArgbColor[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.componentType(ArgbColor.class), length));
	}
	
	/* The positions of the colors. */
	public final float[] getFractions() {
		return fractions;
	}
	
	/* The colors to display at the fraction positions. */
	public final ArgbColor[] getColors() {
    return colors;
  }
	public final void setColors(ArgbColor[] colors) {
    this.colors = colors;
  }
	public final void setFractions(float[] fractions) {
    this.fractions = fractions;
  }
}
