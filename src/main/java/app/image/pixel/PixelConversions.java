/*
 * Conversions between packed 16-bit pixels and 32-bit ARGB values. The A forms read and write
 * 1555 pixels (one alpha bit, five bits per colour), the B forms 555 pixels with no alpha and the
 * C forms 565 pixels. Widening repeats a channel's top bits in its new low bits, so full channels
 * stay full (31 becomes 255); narrowing keeps a channel's top bits, and the alpha bit is set from
 * an alpha of 128 up. channelBits gives the channel masks of a pixel format.
 */
package app.image.pixel;

import app.image.raster.PixelMasks;

public final class PixelConversions {

    private PixelConversions() {
    }

    public static int[] channelBits(int pixelFormat) {
        return PixelMasks.masksFor(pixelFormat);
    }

    public static int widenA(int pixel) {
        int alpha = (pixel & 0x8000) != 0 ? 255 : 0;
        return alpha << 24 | widen555(pixel);
    }

    public static int widenB(int pixel) {
        return 0xFF000000 | widen555(pixel);
    }

    public static int widenC(int pixel) {
        int red = expand5(pixel >> 11 & 31);
        int green = pixel >> 5 & 63;
        green = green << 2 | green >> 4;
        int blue = expand5(pixel & 31);
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }

    public static int narrowA(int argb) {
        int alpha = (argb >>> 24) >= 128 ? 0x8000 : 0;
        return alpha | narrowB(argb);
    }

    public static int narrowB(int argb) {
        return (argb >> 19 & 31) << 10 | (argb >> 11 & 31) << 5 | (argb >> 3 & 31);
    }

    public static int narrowC(int argb) {
        return (argb >> 19 & 31) << 11 | (argb >> 10 & 63) << 5 | (argb >> 3 & 31);
    }

    private static int widen555(int pixel) {
        return expand5(pixel >> 10 & 31) << 16 | expand5(pixel >> 5 & 31) << 8 | expand5(pixel & 31);
    }

    private static int expand5(int value) {
        return value << 3 | value >> 2;
    }
}
