/*
 * Kernel that samples its SurfaceGrid with fixed leading arguments 3, 3, moving the second
 * coordinate down by one.
 */
package app.geometry;

final class BlockEngineTwo extends ImagePacker.Kernel {

    private ImagePacker.SurfaceGrid field;

    BlockEngineTwo(ImagePacker imagePacker, ImagePacker.SurfaceGrid grid) {
        this.field = grid;
    }

    @Override
    public final double evaluate(double v1, double v2) {
        return this.field.sampleValue(3, 3, v1, v2 - 1.0);
    }
}
