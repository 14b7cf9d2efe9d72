/*
 * Kernel holding no state that forwards evaluate(v1, v2) to a static SurfaceGrid function.
 */
package app.geometry;

final class LeftDoubleOp extends ImagePacker.SurfaceGrid.GridKernel {

    LeftDoubleOp(ImagePacker.SurfaceGrid grid) {
        super((byte) 0);
    }

    @Override
    public final double evaluate(double v1, double v2) {
        return ImagePacker.SurfaceGrid.basisU0V0(v1, v2);
    }
}
