/*
 * Contract of the packed-image resamplers that ResamplerFactory hands out: scale a packed 32-bit
 * image of a given width to a new width and height.
 */
package app.geometry;

/**
 * Resamples packed ARGB pixels.
 */
public interface Resampler {

    /**
     * Scales the image.
     *
     * @param packedImage packed pixels, row by row
     * @param width width of the image in pixels
     * @param newWidth new width in pixels
     * @param newHeight new height in pixels
     * @return the resampled packed pixels
     */
    int[] transform(int[] packedImage, int width, int newWidth, int newHeight);
}
