/*
 * PixelOp that replaces each pixel's alpha with the mask byte through RasterOps.withAlpha.
 */
package imageproc.raster;

final class SetAlphaPixelOp extends RasterOps.PixelOp {
    @Override
    public final int apply(int pixel, byte alpha) {
        return RasterOps.withAlpha(pixel, alpha);
    }
}
