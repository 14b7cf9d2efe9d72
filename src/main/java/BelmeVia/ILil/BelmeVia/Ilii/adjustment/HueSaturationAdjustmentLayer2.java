/*
 * Applies a Hue/Saturation adjustment read from a required Hue2Resource to packed ARGB pixels. In
 * normal mode every pixel first gets the master hue, saturation and lightness shift. It then gets
 * each non-zero hue-range adjustment whose range holds the pixel's original hue, at full strength
 * inside the range's core and scaled by a clamped factor outside it. In alternate mode every
 * pixel's hue is replaced by a fixed angle, keeping its saturation and lightness, before the
 * saturation and lightness shifts apply. Hue is shifted with wrap-around, and saturation and
 * lightness stay clamped to 0..100.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import imageproc.raster.Pair;
import app.geometry.matrix.ColorSpaces;
import app.psd.document.PsdHeader;
import app.arrays.TypeUtil;
import app.array2.MathOps;
import app.metrics.ResourceBlock;
import psd.layer.effects.AngleRange;
import psd.layer.effects.Hue2Resource;

public final class HueSaturationAdjustmentLayer2 extends AdjustmentLayer {

    private HueSaturationAdjustmentLayer2(PsdHeader psdHeader, ResourceBlock[] resourceBlocks) {
        super(psdHeader, null, resourceBlocks);

        setBlocks(resourceBlocks);
        // When several Hue2Resource blocks are present the last one is kept; without any, the
        // layer is disposed before the exception is thrown.
        for (ResourceBlock resourceBlock : resourceBlocks) {
            if (TypeUtil.isInstance(resourceBlock, Hue2Resource.class)) {
                this.hueResource = (Hue2Resource) resourceBlock;
            }
        }
        if (this.hueResource == null) {
            dispose();
            throw new CacheStateException("Can not create HueSaturation Adjustment Layer without Hue2Resource");
        }
    }

    private Hue2Resource hueResource;

    public static HueSaturationAdjustmentLayer2 create(PsdHeader psdHeader, ResourceBlock[] resourceBlocks) {
        return new HueSaturationAdjustmentLayer2(psdHeader, resourceBlocks);
    }

    /**
     * Works in HSL: lightness 40 with adjustment +50 becomes 40 + (100 - 40) * 0.5 = 70, and with
     * -50 becomes 40 + 40 * -0.5 = 20; the clamped value is stored as a byte and read back
     * unsigned, which is lossless for 0..100.
     */
    private static int adjustPixel(int argb, double hueShift, double saturationBoost, double lightnessAdjustment) {
        double[] hueOut = new double[]{0.0d};
        double[] saturationOut = new double[]{0.0d};
        double[] lightnessOut = new double[]{0.0d};
        rgbToHsl(argb, hueOut, saturationOut, lightnessOut);
        double hue = hueOut[0];
        double saturation = saturationOut[0];
        double lightness = lightnessOut[0];
        double shiftedHue = (hue + hueShift) % 360.0d;
        double adjustedSaturation = adjustSaturation(saturation, saturationBoost);
        // Positive adjustment moves lightness toward 100, negative toward 0.
        byte adjustedLightness = TypeUtil.clampToByte(MathOps.minDouble(100.0d, MathOps.maxDouble(0.0d,
                lightness + (lightnessAdjustment > 0.0d ? 100.0d - lightness : lightness) * (lightnessAdjustment / 100.0d))));
        // Java's % keeps the sign, so hue 10 shifted by -30 gives -20 and is wrapped to 340, while
        // 350 + 30 = 380 becomes 20 through the modulo alone.
        double wrappedHue = shiftedHue < 0.0d ? shiftedHue + 360.0d : shiftedHue;
        byte[] redOut = new byte[]{(byte) 0};
        byte[] greenOut = new byte[]{(byte) 0};
        byte[] blueOut = new byte[]{(byte) 0};
        ColorSpaces.hslToRgb(wrappedHue, adjustedSaturation, adjustedLightness & 255, redOut, greenOut, blueOut);
        return ColorSpaces.packArgb(redOut[0], greenOut[0], blueOut[0], (byte) (argb >>> 24));
    }

    /**
     * Scales saturation by its own size: s = 50 with d = 50 gives 50 + 50 / 51 * 50 ≈ 99.0, d =
     * -50 gives ≈ 1.0, and d = ±100 gives 5050 or -4950, clamped to 100 or 0; for |d| up to 100
     * the divisor stays at least 1.
     */
    private static double adjustSaturation(double odata, double data) {
        double max = MathOps.maxDouble(0.0d, odata + ((odata / (101.0d - MathOps.abs(data))) * data));
        return MathOps.minDouble(100.0d, max);
    }

    private static void rgbToHsl(int argb, double[] outHue, double[] outSaturation, double[] outLightness) {
        // Red, green and blue come from bits 16-23, 8-15 and 0-7; the alpha byte is ignored.
        ColorSpaces.rgbToHsl((byte) (argb >> 16), (byte) (argb >> 8), (byte) argb, outHue, outSaturation, outLightness);
    }

    /**
     * Unlike adjustPixel, it first pulls each channel toward the pixel's brightest or darkest
     * channel, then shifts hue and saturation in HSL while keeping the lightness of the blended
     * colour; alpha is carried through.
     */
    private static int applyHueSaturation(int argb, double hueShift, double saturationBoost, double lightnessAdjustment) {
        byte[] redOut = new byte[]{(byte) 0};
        byte[] greenOut = new byte[]{(byte) 0};
        byte[] blueOut = new byte[]{(byte) 0};
        byte[] alphaOut = new byte[]{(byte) 0};
        ColorSpaces.unpackArgb(argb, redOut, greenOut, blueOut, alphaOut);
        byte red = redOut[0];
        byte green = greenOut[0];
        byte blue = blueOut[0];
        byte alpha = alphaOut[0];
        byte max = MathOps.maxByte(blue, MathOps.maxByte(red, green));
        byte min = MathOps.minByte(blue, MathOps.minByte(red, green));
        byte resultRed = blendChannel(red, lightnessAdjustment, max, min);
        byte resultGreen = blendChannel(green, lightnessAdjustment, max, min);
        byte resultBlue = blendChannel(blue, lightnessAdjustment, max, min);

        double[] hueOut = new double[]{0.0d};
        double[] saturationOut = new double[]{0.0d};
        double[] lightnessOut = new double[]{0.0d};

        ColorSpaces.rgbToHsl(resultRed, resultGreen, resultBlue, hueOut, saturationOut, lightnessOut);
        double hue = hueOut[0];
        double saturation = saturationOut[0];
        double lightness = lightnessOut[0];
        double shiftedHue = (hue + hueShift) % 360.0d;
        double adjustedSaturation = adjustSaturation(saturation, saturationBoost);
        double wrappedHue = shiftedHue < 0.0d ? shiftedHue + 360.0d : shiftedHue;
        redOut[0] = resultRed;
        greenOut[0] = resultGreen;
        blueOut[0] = resultBlue;
        ColorSpaces.hslToRgb(wrappedHue, adjustedSaturation, lightness, redOut, greenOut, blueOut);
        return ColorSpaces.packArgb(redOut[0], greenOut[0], blueOut[0], alpha);
    }

    /**
     * With component 100, max 200 and min 50, adjustment +50 adds (200 - 100) * 0.5 = 50 to give
     * 150, and -50 adds (100 - 50) * -0.5 = -25 to give 75; the result is clamped to [min, max]
     * and the difference is first reduced modulo 256.
     */
    private static byte blendChannel(byte component, double lightnessAdjustment, byte max, byte min) {
        double adjustmentFactor = lightnessAdjustment / 100.0d;
        int upperBound = adjustmentFactor > 0.0d ? max & 255 : component & 255;
        int lowerBound = adjustmentFactor > 0.0d ? component & 255 : min & 255;
        double scaledDiff = (((byte) (upperBound - lowerBound)) & 255) * adjustmentFactor;

        return TypeUtil.clampToByte(MathOps.maxDouble(min & 255, MathOps.minDouble(max & 255, (component & 255) + scaledDiff)));
    }

    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 area, int[] pixels, Point2 leftTop, Point2 rightBottom) {

        // The layer's bounds are set from the two corners before visit is called with an
        // origin-based rectangle of the area's size and the not-yet-adjusted pixels.
        setRight(rightBottom.getX());
        setLeft(leftTop.getX());
        setTop(leftTop.getY());
        setBottom(rightBottom.getY());
        visit(new Rect2(0, 0, area.getWidth(), area.getHeight()), pixels);
        // Going by how they are passed to adjustPixel, A is the hue shift, B the saturation shift
        // and C the lightness shift.
        int channelB = this.hueResource.getChannelB();
        short channelC = this.hueResource.getChannelC();
        short channelA = this.hueResource.getChannelA();
        if (!this.hueResource.isUseAlternate()) {
            for (int i = 0; i < pixels.length; i++) {
                int adjustPixel = adjustPixel(pixels[i], (double) channelA, (double) channelB, (double) channelC);
                double[] sourceHue = new double[]{0.0};
                double[] saturationOut = new double[]{0.0};
                double[] lightnessOut = new double[]{0.0};
                // Ranges are matched against the source pixel's hue, not the master-adjusted one.
                rgbToHsl(pixels[i], sourceHue, saturationOut, lightnessOut);
                double sourceHueAngle = sourceHue[0];

                for (AngleRange angleRange : this.hueResource.getEntries()) {
                    // A range whose three shifts are all zero is skipped; matching ranges apply
                    // one after another to the already-adjusted pixel, passing the start, peak and
                    // end shifts as hue, saturation and lightness.
                    if ((angleRange.getStartShift() != (short) 0 || angleRange.getPeakShift() != (short) 0 || angleRange.getEndShift() != (short) 0)) {
                        if (angleRange.containsRange(sourceHueAngle)) {
                            // The factor is clamped to [0, 1] and used only when the hue lies in
                            // the range but outside the angle that containsAngle accepts.
                            double factor = MathOps.maxDouble(0.0d, MathOps.minDouble(1.0d, angleRange.fractionAt(sourceHueAngle)));
                            if (angleRange.containsAngle(sourceHueAngle)) {
                                adjustPixel = applyHueSaturation(adjustPixel, (double) angleRange.getStartShift(), (double) angleRange.getPeakShift(), (double) angleRange.getEndShift());
                            } else {
                                adjustPixel = applyHueSaturation(adjustPixel, ((double) angleRange.getStartShift()) * factor, ((double) angleRange.getPeakShift()) * factor, ((double) angleRange.getEndShift()) * factor);
                            }
                        }
                    }
                }

                pixels[i] = adjustPixel;
            }
        } else {
            // Rescales B from 0..100 to -100..100: 0 becomes -100, 50 becomes 0, 75 becomes 50 and
            // 100 becomes 100.
            channelB -= 50;
            channelB <<= 1;

            for (int i = 0; i < pixels.length; i++) {
                int pixel = pixels[i];
                double[] h = new double[]{0.0};
                double[] s = new double[]{0.0};
                double[] l = new double[]{0.0};
                rgbToHsl(pixel, h, s, l);
                byte[] r = new byte[]{(byte) 0};
                byte[] g = new byte[]{(byte) 0};
                byte[] b = new byte[]{(byte) 0};
                // Every pixel gets the same hue, A + 360, keeping its own saturation and
                // lightness; the pixel's original alpha is carried through.
                ColorSpaces.hslToRgb(channelA + 360, s[0], l[0], r, g, b);
                pixel = ColorSpaces.packArgb(r[0], g[0], b[0], (byte) (pixels[i] >>> 24));
                int adjustPixel = adjustPixel(pixel, 0.0d, (double) channelB, (double) channelC);
                pixels[i] = adjustPixel;
            }
        }
        // Returns the modified input array and the same area object, not a copy.
        return new Pair<>(pixels, area);
    }
}
