/*
 * Grid kernel whose evaluate passes each (x, y) straight to a static SurfaceGrid function; the
 * constructor ignores grid.
 */
package app.geometry;

final class GlyphClosureState extends SurfaceGeometry.SurfaceGrid.GridKernel {
	GlyphClosureState(SurfaceGeometry.SurfaceGrid grid) {
		super((byte) 0);
	}

	@Override
	public final double evaluate(double x, double y) {
		return SurfaceGeometry.SurfaceGrid.access$6300(x, y);
	}
}
