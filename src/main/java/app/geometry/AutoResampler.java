/*
 * Picks a concrete resampler from the requested scale factors and hands the whole transform to it.
 * The source width and height come from PackedImageChannels built over the packed pixels, and a
 * new ResamplerFactory is asked for type 1 or type 2.
 */
package app.geometry;

import app.lib.core.internal.failures.RecordFailure;
import psd.error.ArgumentNullException;

/**
 * Resampler type
 */
final class AutoResampler implements Resampler {

    /**
     * Scales and packs the image
     *
     * @param packedImage packed pixels image to be resized
     * @param width The width of the image in pixels
     * @param newWidth New width in pixels
     * @param newHeight New height in pixels
     * @return Resampled bitmap
     */
    @Override
    public final int[] transform(int[] packedImage, int width, int newWidth, int newHeight) {
        if (packedImage == null) {
            throw new ArgumentNullException("packedImage");
        }
        // An empty image with width 0 is let through; only a non-empty one needs a width.
        if (width == 0 && packedImage.length != 0) {
            throw new RecordFailure("Invalid image width");
        }
        PackedImageChannels sourceImage = new PackedImageChannels(packedImage, width);
        // Example: 100 pixels wide scaled to 250 gives 2.5, below 3, so type 1 is used even if the
        // vertical factor is large; both factors must be at least 3 for type 2.
        double scaleFactorX = (double) newWidth / sourceImage.getWidth();
        double scaleFactorY = (double) newHeight / sourceImage.getHeight();

        ResamplerFactory resamplerFactory;
        Resampler resampler;

        // small scale factors use type 1, large ones type 2
        if (scaleFactorX < 3 || scaleFactorY < 3) {
            resamplerFactory = new ResamplerFactory();
            resampler = resamplerFactory.createResampler(1);
        } else {
            resamplerFactory = new ResamplerFactory();
            resampler = resamplerFactory.createResampler(2);
        }

        return resampler != null
                ? resampler.transform(packedImage, width, newWidth, newHeight)
                : null;
    }
}
