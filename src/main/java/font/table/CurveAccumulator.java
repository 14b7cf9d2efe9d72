/*
 * Deltas from several calls on the same point add up rather than replace each other. A
 * contourPoint outside the ys or hinted (touched in y) array throws.
 */
package font.table;

/**
 * Adds deltas to points and marks them as touched; interpolation keeps the second value.
 */
final class CurveAccumulator extends Interpolator {
    @Override
    public final void applyTo(GlyphNode glyph, int contourPoint,
                              double delta) {
        glyph.ys[contourPoint] += delta;
        glyph.hinted[contourPoint] = true;
    }

    @Override
    public final double interpolate(double pos1, double pos2) {
        return pos2;
    }
}
