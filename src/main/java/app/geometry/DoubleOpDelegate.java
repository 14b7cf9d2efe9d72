/*
 * Kernel that keeps nothing from its grid argument and forwards each evaluate(v1, v2) call to a
 * static SurfaceGrid function.
 */
package app.geometry;

final class DoubleOpDelegate extends ImagePacker.SurfaceGrid.GridKernel {

    DoubleOpDelegate(ImagePacker.SurfaceGrid grid) {
        super((byte) 0);
    }

    @Override
    public final double evaluate(double v1, double v2) {
        return ImagePacker.SurfaceGrid.basisU0V2(v1, v2);
    }
}
