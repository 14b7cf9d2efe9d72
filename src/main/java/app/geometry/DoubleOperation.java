/*
 * Grid kernel whose evaluate passes each (x, y) sample to the static SurfaceGrid.basisU2V0 and
 * returns its result.
 */
package app.geometry;

/**
 * Grid kernel that delegates evaluation to {@link ImagePacker.SurfaceGrid}.
 */
final class DoubleOperation extends ImagePacker.SurfaceGrid.GridKernel
{
	DoubleOperation(ImagePacker.SurfaceGrid grid) {
		
	}
		
    @Override
    public final double evaluate(double x, double y)
    {
        return ImagePacker.SurfaceGrid.basisU2V0(x, y);
    }
}
