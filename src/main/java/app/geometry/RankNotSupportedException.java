/*
 * Kernel that samples its SurfaceGrid with fixed leading arguments 3, 3 at (v1, v2), with no
 * coordinate shift, unlike BlockEngineTwo.
 */
package app.geometry;

final class RankNotSupportedException extends ImagePacker.Kernel {

    private ImagePacker.SurfaceGrid field;

    RankNotSupportedException(ImagePacker imagePacker, ImagePacker.SurfaceGrid grid) {
        this.field = grid;
    }

    @Override
    public final double evaluate(double v1, double v2) {
        return this.field.sampleValue(3, 3, v1, v2);
    }
}
