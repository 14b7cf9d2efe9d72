/*
 * Evaluates the kernel by sampling the wrapped grid with fixed arguments 3, 3 and a shifted x
 * offset.
 */
package app.geometry;

final class OffsetFunction extends ImagePacker.Kernel {
    private ImagePacker.SurfaceGrid grid;

    OffsetFunction(ImagePacker owner, ImagePacker.SurfaceGrid numArr) {
        this.grid = numArr;
    }

    @Override
    public final double evaluate(double xOffset, double yOffset) {
        // Only x shifts: offsets (2.5, 0.5) are passed as (1.5, 0.5).
        return this.grid.sampleValue(3, 3, xOffset - (double) 1, yOffset);
    }
}
