/*
 * Grid kernel whose value at a point comes from the static Surfaces.SurfaceGrid.evaluateKernel.
 */
package app.geometry;

final class DoubleOperator extends Surfaces.SurfaceGrid.GridKernel {

    DoubleOperator(Surfaces.SurfaceGrid source) {
        super((byte) 0);
    }


    @Override
    public final double evaluate(double x, double y) {
        // The result depends only on x and y, so all instances behave the same no matter which
        // grid was passed to the constructor.
        return Surfaces.SurfaceGrid.evaluateKernel(x, y);
    }
}
