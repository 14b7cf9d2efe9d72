/*
 * Kernel that samples its SurfaceGrid with fixed leading arguments 3, 3, moving the first
 * coordinate back by one.
 */
package app.geometry;

final class TextField extends ImagePacker.Kernel {

    private ImagePacker.SurfaceGrid field;

    TextField(ImagePacker imagePacker, ImagePacker.SurfaceGrid grid) {
        this.field = grid;
    }

    @Override
    public final double evaluate(double v1, double v2) {
        return this.field.sampleValue(3, 3, v1 - 1.0, v2);
    }
}
