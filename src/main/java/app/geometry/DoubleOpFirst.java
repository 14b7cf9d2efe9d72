/*
 * Grid kernel evaluating every point through SurfaceGrid.Layer.applyFirst; the layer argument is
 * not stored.
 */
package app.geometry;

final class DoubleOpFirst
		extends
			SurfaceGrid.Layer.GridKernel {
	DoubleOpFirst(SurfaceGrid.Layer layer) {
		super((byte) 0);
	}

	@Override
	public final double evaluate(double x, double y) {
		return SurfaceGrid.Layer.applyFirst(x, y);
	}
}
