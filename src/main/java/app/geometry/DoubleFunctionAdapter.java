/*
 * Grid kernel whose evaluate passes each (x, y) straight to the static SurfaceGrid basis of the
 * middle row and first column; the constructor ignores grid.
 */
package app.geometry;

final class DoubleFunctionAdapter extends ImagePacker.SurfaceGrid.GridKernel {
	DoubleFunctionAdapter(ImagePacker.SurfaceGrid grid) {
		super((byte) 0);
	}

	@Override
	public final double evaluate(double x, double y) {
		return ImagePacker.SurfaceGrid.basisU1V0(x, y);
	}
}
