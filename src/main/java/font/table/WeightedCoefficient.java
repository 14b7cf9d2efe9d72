/*
 * Moves glyph outline points along a fixed vector and projects coordinate pairs onto it. The
 * constructor caches the vector's length. applyTo shifts point ptindex by p times each vector
 * component and marks both axes as touched.
 */
package font.table;

import app.arrays.MathUtils;

final class WeightedCoefficient extends Interpolator {
    private UnitVector vector;
    private double norm;

    public WeightedCoefficient(UnitVector vector) {
        this.vector = vector;
        // For a vector (3, 4) the norm is 5, so interpolate(3, 4) returns (9 + 16) / 5 = 5.
        this.norm = MathUtils.sqrt(this.vector.getUnitX() * this.vector.getUnitX() + this.vector.getUnitY() * this.vector.getUnitY());
    }

    @Override
    public final void applyTo(GlyphNode outline, int ptindex, double p) {
        double dx = p * this.vector.getUnitX();
        double dy = p * this.vector.getUnitY();
        outline.xs[ptindex] = outline.xs[ptindex] + dx;
        outline.ys[ptindex] = outline.ys[ptindex] + dy;
        outline.touched[ptindex] = true;
        outline.hinted[ptindex] = true;
    }

    // Projection of the point onto the vector, divided by the vector's length.
    @Override
    public final double interpolate(double a1in, double a2in) {
        return (a1in * this.vector.getUnitX() + a2in * this.vector.getUnitY()) / this.norm;
    }
}
