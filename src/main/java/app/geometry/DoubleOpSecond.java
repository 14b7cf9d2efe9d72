/*
 * Grid kernel evaluating every point through ImagePacker.SurfaceGrid.basisU1V2; the grid argument is
 * not stored.
 */
package app.geometry;

final class DoubleOpSecond
		extends
			ImagePacker.SurfaceGrid.GridKernel {
	DoubleOpSecond(ImagePacker.SurfaceGrid layer) {
		super((byte) 0);
	}

	@Override
	public final double evaluate(double x, double y) {
		return ImagePacker.SurfaceGrid.basisU1V2(x, y);
	}
}
