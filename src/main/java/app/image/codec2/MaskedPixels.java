/*
 * Converts between ARGB and the packed pixels of the mask-based formats (such as 16-bit RGB 555,
 * RGB 565 and ARGB 1555), using the red, green, blue and optional alpha masks that PixelMasks
 * gives for a format code. Each channel is scaled between 8 bits and its mask's width with
 * rounding, so a 5-bit 31 becomes 255 and 255 becomes 31; a format without an alpha mask decodes
 * as opaque and drops alpha when encoding.
 */
package app.image.codec2;

import app.image.raster.PixelMasks;

final class MaskedPixels {

    private MaskedPixels() {
    }

    /** The ARGB colour of a packed pixel in the given format. */
    static int toArgb(int format, int pixel) {
        int[] masks = PixelMasks.masksFor(format);
        if (masks.length < 3) {
            // A single mask is a gray or index sample: scale it to a gray level.
            int level = expand(pixel, masks[0]);
            return 0xFF000000 | (level << 16) | (level << 8) | level;
        }
        int red = expand(pixel, masks[0]);
        int green = expand(pixel, masks[1]);
        int blue = expand(pixel, masks[2]);
        int alpha = masks.length > 3 ? expand(pixel, masks[3]) : 255;
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /** The packed pixel in the given format for an ARGB colour. */
    static int fromArgb(int format, int argb) {
        int[] masks = PixelMasks.masksFor(format);
        if (masks.length < 3) {
            int level = Math.round((((argb >> 16) & 255) + ((argb >> 8) & 255) + (argb & 255)) / 3.0f);
            return compress(level, masks[0]);
        }
        int pixel = compress((argb >> 16) & 255, masks[0])
                | compress((argb >> 8) & 255, masks[1])
                | compress(argb & 255, masks[2]);
        if (masks.length > 3) {
            pixel |= compress((argb >>> 24) & 255, masks[3]);
        }
        return pixel;
    }

    /** The channel under mask, scaled to 0..255. */
    private static int expand(int pixel, int mask) {
        int shift = Integer.numberOfTrailingZeros(mask);
        long max = (mask & 0xFFFFFFFFL) >>> shift;
        long value = ((pixel & mask) & 0xFFFFFFFFL) >>> shift;
        return (int) ((value * 255 + max / 2) / max);
    }

    /** An 8-bit channel value scaled to the mask's width and moved into place. */
    private static int compress(int value, int mask) {
        int shift = Integer.numberOfTrailingZeros(mask);
        long max = (mask & 0xFFFFFFFFL) >>> shift;
        long scaled = (value * max + 127) / 255;
        return (int) (scaled << shift) & mask;
    }
}
