/*
 * Grid kernel evaluating every point through SurfaceGrid.Layer.applySecond; the layer argument is
 * not stored.
 */
package app.geometry;

final class DoubleOpSecond
		extends
			SurfaceGrid.Layer.GridKernel {
	DoubleOpSecond(SurfaceGrid.Layer layer) {
		super((byte) 0);
	}

	@Override
	public final double evaluate(double x, double y) {
		return SurfaceGrid.Layer.applySecond(x, y);
	}
}
