/*
 * Adapts ImagePacker.SurfaceGrid.basisU0V1 to the GridKernel form: the parent is not kept, the
 * base is built with a zero byte, and each evaluation is forwarded unchanged.
 */
package app.geometry;

/**
 * Kernel for SurfaceGrid.
 */
final class Annotation2 extends ImagePacker.SurfaceGrid.GridKernel {

    /**
     * Initializes a new instance of the class.
     *
     * @param parent Outer class instance
     */
    Annotation2(ImagePacker.SurfaceGrid parent) {
        super((byte) 0);
    }

    /**
     * Evaluates the kernel.
     *
     * @param u First argument
     * @param x Second argument
     * @return Kernel value
     */
    @Override
    public final double evaluate(double u, double x) {
        return ImagePacker.SurfaceGrid.basisU0V1(u, x);
    }
}
