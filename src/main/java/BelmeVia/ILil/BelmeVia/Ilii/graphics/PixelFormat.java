/*
 * Describes a pixel layout by its per-channel bit depths, a name and an extra integer kept as
 * bytesPerUnit. Shared instances cover the common 8-bit layouts, and other depths get new
 * instances on each call. The constructor sums the bit depths and builds a description made of the
 * name plus the channel list. That string alone drives equals, hashCode, toString and
 * isCompatible. Two formats with the same name and channel bits are therefore equal even when
 * bytesPerUnit differs, and a freshly built format equals a shared one with the same description.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;

public final class PixelFormat {
    private static final PixelFormat RGB_32BPP;
    private static final PixelFormat CMYK;
    private static final PixelFormat RGB_24BPP;
    private static final PixelFormat RGB_555;
    private static final PixelFormat RGB_565;
    private static final PixelFormat RGB_INDEXED_8;
    private static final PixelFormat RGB_INDEXED_4;
    private static final PixelFormat RGB_INDEXED_2;
    private static final PixelFormat RGB_INDEXED_1;
    private static final PixelFormat YCBCR;
    private static final PixelFormat GRAYSCALE;
    private static final PixelFormat YCCK;
    private static final PixelFormat RGBA_32BPP;
    private static final PixelFormat RGB_24BPP_ALT;
    private static final PixelFormat GRAYSCALE_ALPHA;
    /**
     * Per-channel bit depths in channel order; the array length is the channel count.
     */
    private final int[] channelBits;
    /**
     * Stored exactly as passed to the constructor and never used in equality.
     */
    private int bytesPerUnit;
    private String formatName;
    /**
     * Sum of channelBits, for example 5+6+5 = 16 for RGB_565.
     */
    private int totalBits;
    /**
     * Name followed by the channel list; it is the only key for equality and hashing.
     */
    private String description;

    /**
     * Two non-null formats are compared by description; otherwise the result is true only when
     * both are null.
     */
    public static boolean isCompatible(PixelFormat left, PixelFormat right) {
        return !ObjectUtil.isSame(left, null) && !ObjectUtil.isSame(right, null)
                ? StringUtils2.equalsOrSame(left.description, right.description)
                : ObjectUtil.isSame(left, null) && ObjectUtil.isSame(right, null);
    }

    public static PixelFormat rgbIndexed8() {
        return RGB_INDEXED_8;
    }

    public static PixelFormat rgbIndexed1() {
        return RGB_INDEXED_1;
    }

    public static PixelFormat rgb32() {
        return RGB_32BPP;
    }

    public static boolean isIncompatible(PixelFormat left, PixelFormat right) {
        return !isCompatible(left, right);
    }

    public static PixelFormat rgb24() {
        return RGB_24BPP;
    }

    /**
     * Only depth 8 reuses the shared CMYK instance; any other depth builds a new four-channel
     * format on each call, which still equals another one built with the same depth.
     */
    public static PixelFormat cmyk(int bitsPerChannel) {
        if (bitsPerChannel == 8) {
            return CMYK;
        } else {
            return new PixelFormat(new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel, bitsPerChannel}, 4, "CMYK");
        }
    }

    public static PixelFormat ycbcr(int bitsPerChannel) {
        if (bitsPerChannel == 8) {
            return YCBCR;
        } else {
            return new PixelFormat(new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel}, 3, "YCbCr");
        }
    }

    public static PixelFormat ycbcr() {
        return YCBCR;
    }

    public static PixelFormat grayscale() {
        return GRAYSCALE;
    }

    public static PixelFormat rgbIndexed4() {
        return RGB_INDEXED_4;
    }

    public static PixelFormat rgb555() {
        return RGB_555;
    }

    /**
     * Depth 8 returns RGB_24BPP_ALT, named RGB24Bpp, which does not equal rgb24()'s Rgb24Bpp
     * because the names differ.
     */
    public static PixelFormat rgb(int bitsPerChannel) {
        if (bitsPerChannel == 8) {
            return RGB_24BPP_ALT;
        } else {
            return new PixelFormat(new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel}, 2, "RGB");
        }
    }

    public static PixelFormat rgb24Alt() {
        return RGB_24BPP_ALT;
    }

    /**
     * The caller's array is kept as the channel list, and its values are read once here to compute
     * totalBits and the description.
     */
    public static PixelFormat create(int[] channelBits, int bytesPerPixel, String description) {
        return new PixelFormat(channelBits, bytesPerPixel, description);
    }

    /**
     * Five 8-bit channels give totalBits 40 and a description that differs from cmyk(), so the two
     * are not equal.
     */
    public static PixelFormat cmyk5() {
        return new PixelFormat(new int[]{8, 8, 8, 8, 8}, 4, "CMYK");
    }

    public static PixelFormat rgbIndexed2() {
        return RGB_INDEXED_2;
    }

    public static PixelFormat rgba(int bitsPerChannel) {
        if (bitsPerChannel == 8) {
            return RGBA_32BPP;
        } else {
            return new PixelFormat(new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel, bitsPerChannel}, 2, "RGBA");
        }
    }

    public static PixelFormat rgba32() {
        return RGBA_32BPP;
    }

    /**
     * The format raster images hand out their pixels in: 32 bits, four 8-bit channels.
     */
    public static PixelFormat defaultFormat() {
        return RGBA_32BPP;
    }

    /**
     * The format of the raw data settings a raster image creates by default, as defaultFormat.
     */
    public static PixelFormat defaultProfile() {
        return RGBA_32BPP;
    }

    // The shared formats under the names callers ask for them by.

    public static PixelFormat RGB_32BPP() {
        return RGB_32BPP;
    }

    public static PixelFormat CMYK() {
        return CMYK;
    }

    /**
     * RGB24Bpp, the red-first 24-bit format: the converters registered for it (YCbCrLookupConverter,
     * BgrReorderConverter from the blue-first format) write red, green, blue.
     */
    public static PixelFormat RGB_24BPP() {
        return RGB_24BPP_ALT;
    }

    public static PixelFormat RGB_555() {
        return RGB_555;
    }

    public static PixelFormat RGB_INDEXED_8() {
        return RGB_INDEXED_8;
    }

    public static PixelFormat RGB_INDEXED_4() {
        return RGB_INDEXED_4;
    }

    /**
     * Rgb24Bpp, the blue-first 24-bit format: 24-bit bitmaps load as it and YccToRgbConverter,
     * registered for it, writes blue, green, red.
     */
    public static PixelFormat RGB_INDEXED_2() {
        return RGB_24BPP;
    }

    public static PixelFormat RGB_INDEXED_1() {
        return RGB_INDEXED_1;
    }

    public static PixelFormat YCBCR() {
        return YCBCR;
    }

    public static PixelFormat GRAYSCALE() {
        return GRAYSCALE;
    }

    public static PixelFormat YCCK() {
        return YCCK;
    }

    public static PixelFormat RGBA_32BPP() {
        return RGBA_32BPP;
    }

    public static PixelFormat RGB_24BPP_ALT() {
        return RGB_24BPP_ALT;
    }

    public static PixelFormat GRAYSCALE_ALPHA() {
        return GRAYSCALE_ALPHA;
    }

    public static PixelFormat getRgbIndexed1() {
        return RGB_INDEXED_1;
    }

    public static PixelFormat getRgbIndexed4() {
        return RGB_INDEXED_4;
    }

    public static PixelFormat getRgbIndexed8() {
        return RGB_INDEXED_8;
    }

    public static PixelFormat getDefaultFormat() {
        return defaultFormat();
    }

    /** Three 8-bit colour channels, as rgb24. */
    public static PixelFormat rgbFormat() {
        return RGB_24BPP;
    }

    public static PixelFormat cmykFormat() {
        return CMYK;
    }

    public static PixelFormat grayscaleFormat() {
        return GRAYSCALE;
    }

    /** A format with the given channel depths, bytes per unit and name, as create. */
    public static PixelFormat of(int[] channelBits, int bytesPerPixel, String description) {
        return create(channelBits, bytesPerPixel, description);
    }

    /** The format of an unrecognised colour mode: no channels and no bits. */
    public static PixelFormat unknown() {
        return create(new int[0], 0, "Unknown");
    }

    public static PixelFormat fromComponentBits(int[] channelBits, int bytesPerPixel, String description) {
        return create(channelBits, bytesPerPixel, description);
    }

    public static PixelFormat fromChannelBits(int[] channelBits, int bytesPerPixel, String description) {
        return create(channelBits, bytesPerPixel, description);
    }

    /**
     * The indexed format with the given bits per index: the shared 1, 2, 4 and 8-bit formats, or a
     * new single-channel indexed format for any other depth.
     */
    public static PixelFormat indexed(int bitsPerIndex) {
        switch (bitsPerIndex) {
            case 1:
                return RGB_INDEXED_1;
            case 2:
                return RGB_INDEXED_2;
            case 4:
                return RGB_INDEXED_4;
            case 8:
                return RGB_INDEXED_8;
            default:
                return new PixelFormat(new int[]{bitsPerIndex}, 1, "RgbIndexed" + bitsPerIndex + "Bpp");
        }
    }

    /** The 8-bit indexed format. */
    public static PixelFormat indexed() {
        return RGB_INDEXED_8;
    }

    // The JPEG reader's colour types: 0 grayscale (one component), 2 RGB and 3 YCbCr.

    public static PixelFormat ofIndexed(int bitsPerChannel) {
        return grayscale(bitsPerChannel);
    }

    public static PixelFormat ofGray(int bitsPerChannel) {
        return rgb(bitsPerChannel);
    }

    public static PixelFormat ofRgb(int bitsPerChannel) {
        return ycbcr(bitsPerChannel);
    }

    public static PixelFormat ofCmyk(int bitsPerChannel) {
        return cmyk(bitsPerChannel);
    }

    public static PixelFormat ofYcck(int bitsPerChannel) {
        return ycck(bitsPerChannel);
    }

    // The formats of the PNG colour types 0, 2, 3, 4 and 6 at 8 bits per sample.

    public static PixelFormat formatOf0() {
        return GRAYSCALE;
    }

    public static PixelFormat formatOf2() {
        return RGB_24BPP;
    }

    public static PixelFormat formatOf3() {
        return RGB_INDEXED_8;
    }

    public static PixelFormat formatOf4() {
        return GRAYSCALE_ALPHA;
    }

    public static PixelFormat formatOf6() {
        return RGBA_32BPP;
    }

    // The formats of a bitmap's bits per pixel; 16 bits are 5-5-5, or 5-6-5 as the variant.

    public static PixelFormat format1Bit() {
        return RGB_INDEXED_1;
    }

    public static PixelFormat format2Bit() {
        return RGB_INDEXED_2;
    }

    public static PixelFormat format4Bit() {
        return RGB_INDEXED_4;
    }

    public static PixelFormat format8Bit() {
        return RGB_INDEXED_8;
    }

    public static PixelFormat format16Bit() {
        return RGB_555;
    }

    public static PixelFormat format16BitVariant() {
        return RGB_565;
    }

    public static PixelFormat format24Bit() {
        return RGB_24BPP;
    }

    public static PixelFormat format32Bit() {
        return RGB_32BPP;
    }

    public static PixelFormat ycck() {
        return YCCK;
    }

    public static PixelFormat cmyk() {
        return CMYK;
    }

    public static PixelFormat rgb565() {
        return RGB_565;
    }

    public static PixelFormat grayscaleAlpha() {
        return GRAYSCALE_ALPHA;
    }

    /**
     * Non-8 depths build a one-channel Grayscale format; for example, depth 16 gives totalBits 16.
     */
    public static PixelFormat grayscale(int bitsPerChannel) {
        if (bitsPerChannel == 8) {
            return GRAYSCALE;
        } else {
            return new PixelFormat(new int[]{bitsPerChannel}, 0, "Grayscale");
        }
    }

    public static PixelFormat ycck(int bitsPerChannel) {
        if (bitsPerChannel == 8) {
            return YCCK;
        } else {
            return new PixelFormat(new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel, bitsPerChannel}, 5, "YCCK");
        }
    }

    public static PixelFormat grayscaleAlpha(int bitsPerChannel) {
        if (bitsPerChannel == 8) {
            return GRAYSCALE_ALPHA;
        } else {
            return new PixelFormat(new int[]{bitsPerChannel, bitsPerChannel}, 0, "GrayscaleAlpha");
        }
    }

    /**
     * Example: name Rgb16Bpp565 with bits {5,6,5} gives totalBits 16 and the description
     * "Rgb16Bpp565, used channels: 5,6,5", with a comma added only between entries; an empty array
     * leaves totalBits at 0.
     */
    private PixelFormat(int[] channelBits, int bytesPerPixel, String description) {
        this.channelBits = channelBits;
        this.bytesPerUnit = bytesPerPixel;
        this.formatName = description;
        this.totalBits = 0;
        this.description = StringUtils2.concatStrings(description, ", used channels: ");
        for (int i = 0; i < channelBits.length; i++) {
            this.totalBits += channelBits[i];
            this.description = StringUtils2.concatInt(this.description, channelBits[i]);
            if (i < channelBits.length - 1) this.description = StringUtils2.appendChar(this.description, ',');
        }
    }

    public final int getChannelCount() {
        return channelBits.length;
    }

    public final int getBytesPerUnit() {
        return bytesPerUnit;
    }

    public final int getTotalBits() {
        return totalBits;
    }

    /** The bits of one pixel, as getTotalBits. */
    public final int getBitsPerPixel() {
        return totalBits;
    }

    /** The bits of one pixel, as getTotalBits. */
    public final int getBitsPerSample() {
        return totalBits;
    }

    public final String getFormatName() {
        return formatName;
    }

    /**
     * Compares descriptions only, so bytesPerUnit plays no part.
     */
    @Override
    public final boolean equals(Object o) {
        if (o != null && o instanceof PixelFormat) {
            PixelFormat other = (PixelFormat) o;
            return StringUtils2.equalsOrSame(other.description, description);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return description.hashCode();
    }

    /**
     * Returns a copy so callers cannot change this format's stored depths.
     */
    public final int[] getChannelBits() {
        return channelBits.clone();
    }

    @Override
    public final String toString() {
        return description;
    }

    static {
        // Shared instances returned by the no-argument and depth-8 factories; several share a bit
        // layout but differ by name, so they compare unequal.
        RGB_32BPP = new PixelFormat(new int[]{8, 8, 8, 8}, 1, "Rgb32Bpp");
        CMYK = new PixelFormat(new int[]{8, 8, 8, 8}, 4, "CMYK");
        RGB_24BPP = new PixelFormat(new int[]{8, 8, 8}, 1, "Rgb24Bpp");
        RGB_555 = new PixelFormat(new int[]{5, 5, 5, 1}, 1, "Rgb16Bpp555");
        RGB_565 = new PixelFormat(new int[]{5, 6, 5}, 1, "Rgb16Bpp565");
        RGB_INDEXED_8 = new PixelFormat(new int[]{8}, 1, "RgbIndexed8Bpp");
        RGB_INDEXED_4 = new PixelFormat(new int[]{4}, 1, "RgbIndexed4Bpp");
        RGB_INDEXED_2 = new PixelFormat(new int[]{2}, 1, "RgbIndexed2Bpp");
        RGB_INDEXED_1 = new PixelFormat(new int[]{1}, 1, "RgbIndexed1Bpp");
        YCBCR = new PixelFormat(new int[]{8, 8, 8}, 3, "YCbCr");
        GRAYSCALE = new PixelFormat(new int[]{8}, 0, "Grayscale");
        YCCK = new PixelFormat(new int[]{8, 8, 8, 8}, 5, "YCCK");
        RGBA_32BPP = new PixelFormat(new int[]{8, 8, 8, 8}, 2, "RGBA32Bpp");
        RGB_24BPP_ALT = new PixelFormat(new int[]{8, 8, 8}, 2, "RGB24Bpp");
        GRAYSCALE_ALPHA = new PixelFormat(new int[]{8, 8}, 0, "GrayscaleAlpha16Bpp");
    }
}
