/*
 * Kernel that keeps nothing from its grid argument and forwards each evaluate(v1, v2) call to the
 * static SurfaceGrid basis for the middle row and first column.
 */
package app.geometry;

final class DoubleFunctionAdapter extends ImagePacker.SurfaceGrid.GridKernel {

    DoubleFunctionAdapter(ImagePacker.SurfaceGrid grid) {
        super((byte) 0);
    }

    @Override
    public final double evaluate(double v1, double v2) {
        return ImagePacker.SurfaceGrid.basisU1V0(v1, v2);
    }
}
