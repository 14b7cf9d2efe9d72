/*
 * Grid kernel evaluating every point through ImagePacker.SurfaceGrid.basisU1V1; the grid argument is
 * not stored.
 */
package app.geometry;

final class DoubleOpFirst
		extends
			ImagePacker.SurfaceGrid.GridKernel {
	DoubleOpFirst(ImagePacker.SurfaceGrid layer) {
		super((byte) 0);
	}

	@Override
	public final double evaluate(double x, double y) {
		return ImagePacker.SurfaceGrid.basisU1V1(x, y);
	}
}
