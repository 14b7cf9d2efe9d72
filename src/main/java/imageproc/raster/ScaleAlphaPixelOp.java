/*
 * PixelOp that multiplies each pixel's alpha by the mask byte over 255, through
 * RasterOps.scaleAlpha.
 */
package imageproc.raster;

final class ScaleAlphaPixelOp extends RasterOps.PixelOp {
    @Override
    public final int apply(int left, byte alpha) {
        return RasterOps.scaleAlpha(left, alpha);
    }
}
