/*
 * Grid kernel whose value at a point comes from the static ImagePacker.SurfaceGrid.basisU2V1.
 */
package app.geometry;

final class DoubleOperator extends ImagePacker.SurfaceGrid.GridKernel {

    DoubleOperator(ImagePacker.SurfaceGrid source) {
        super((byte) 0);
    }


    @Override
    public final double evaluate(double x, double y) {
        // The result depends only on x and y, so all instances behave the same no matter which
        // grid was passed to the constructor.
        return ImagePacker.SurfaceGrid.basisU2V1(x, y);
    }
}
