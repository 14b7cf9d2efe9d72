/*
 * Converts colors between packed ints, RGB bytes, CMYK (fractions, percents and bytes), HSL, CIE
 * XYZ and CIE Lab. The CMYK methods all build on rgbToCmykFractions, the Lab byte output builds on
 * xyzToLabWithIlluminant, and the default-illuminant methods forward index 1. Results come back
 * through one-element arrays, so each output array must have length at least 1. Byte inputs are
 * masked with 0xFF so they read as 0-255, and byte outputs use half-even rounding.
 */
package app.geometry.matrix;

import app.array2.MathOps;
import app.arrays.TypeUtil;

/**
 * Color conversion utilities for RGB, CMYK, HSL, Lab, and XYZ color spaces.
 * 
 * <p>All methods are static and write their results into single-element
 * output arrays. Byte values (0-255) represent standard
 * 8-bit color components; double values (0.0-1.0 or 0.0-100.0) represent
 * normalized fractional components. Int values encode packed ARGB (0xAARRGGBB).
 * 
 * <p>Illuminant selection uses an integer index into the white points and
 * matrices of {@link ColorConstants}. The default index is 1.
 */
public final class ColorSpaces {

    // --- RGB/CMYK components ---

    /**
     * Pack an RGB triple into a single opaque int (0xFFRRGGBB).
     */
    public static int packRgb(byte r, byte g, byte b) {
        // Each byte is masked before shifting. Without the mask, a negative byte such as
        // (byte)0x80 = -128 would sign-extend and set every higher bit.
        return (0xFF << 24) | ((r & 0xFF) << 16)
                | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /**
     * Uses the same layout as packRgb, but alpha comes from a instead of being forced to 0xFF.
     */
    public static int packArgb(byte r, byte g, byte b, byte a) {
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16)
                | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /**
     * Each cast keeps only the low 8 bits and alpha is dropped. For 0xFF336699 the outputs are
     * 0x33, 0x66 and 0x99 (stored as the signed byte -103).
     */
    public static void unpackRgb(int rgb, byte[] outR, byte[] outG, byte[] outB) {
        outR[0] = (byte) (rgb >> 16);
        outG[0] = (byte) (rgb >> 8);
        outB[0] = (byte) rgb;
    }

    public static void unpackArgb(int argb, byte[] outR, byte[] outG, byte[] outB,
            byte[] outA) {
        outR[0] = (byte) (argb >> 16);
        outG[0] = (byte) (argb >> 8);
        outB[0] = (byte) argb;
        outA[0] = (byte) (argb >>> 24);
    }

    /**
     * Scales each fraction to 0-255. Pure red (255, 0, 0) gives C=0, M=255, Y=255, K=0.
     */
    public static void rgbToCmykBytes(byte r, byte g, byte b,
            byte[] outC, byte[] outM, byte[] outY, byte[] outK) {
        double[] cD = {0};
        double[] mD = {0};
        double[] yD = {0};
        double[] kD = {0};
        rgbToCmykFractions(r, g, b, cD, mD, yD, kD);
        outC[0] = TypeUtil.toByte(MathOps.roundHalfEven(cD[0] * 255));
        outM[0] = TypeUtil.toByte(MathOps.roundHalfEven(mD[0] * 255));
        outY[0] = TypeUtil.toByte(MathOps.roundHalfEven(yD[0] * 255));
        outK[0] = TypeUtil.toByte(MathOps.roundHalfEven(kD[0] * 255));
    }

    /**
     * Convert an int ARGB value to bytes: alpha, then inverted C, M, Y, K.
     */
    public static byte[] argbToCmyk(int argb) {
        // Each ink byte is 255 minus the scaled fraction, so pure red with alpha 0xFF gives {0xFF,
        // 255, 0, 0, 255}.
        double[] cD = {0};
        double[] mD = {0};
        double[] yD = {0};
        double[] kD = {0};
        rgbToCmykFractions((byte) (argb >> 16), (byte) (argb >> 8), (byte) argb,
                cD, mD, yD, kD);
        return new byte[]{
            (byte) (argb >>> 24),
            TypeUtil.toByte(MathOps.roundHalfEven((1 - cD[0]) * 255)),
            TypeUtil.toByte(MathOps.roundHalfEven((1 - mD[0]) * 255)),
            TypeUtil.toByte(MathOps.roundHalfEven((1 - yD[0]) * 255)),
            TypeUtil.toByte(MathOps.roundHalfEven((1 - kD[0]) * 255))
        };
    }

    /**
     * Convert RGB bytes to CMYK fraction components (0.0-1.0).
     */
    public static void rgbToCmykFractions(byte r, byte g, byte b,
            double[] outC, double[] outM, double[] outY, double[] outK) {
        double cd = (r & 0xFF) / 255.;
        double md = (g & 0xFF) / 255.;
        double yd = (b & 0xFF) / 255.;

        // K is one minus the brightest channel. For (255, 128, 0) K=0, C=0, M is about 0.498 and
        // Y=1.
        outK[0] = 1. - MathOps.maxDouble(yd, MathOps.maxDouble(cd, md));
        double mk = MathOps.abs(outK[0] - 1.);

        // When K is about 1 (black), 1-K is near zero and would blow up the division. This branch
        // returns 1 minus each channel instead, so black gives C=M=Y=K=1.
        if (mk < 0.00001) {
            outC[0] = 1. - cd;
            outM[0] = 1. - md;
            outY[0] = 1. - yd;
        } else {
            outC[0] = (1. - cd - outK[0]) / (1. - outK[0]);
            outM[0] = (1. - md - outK[0]) / (1. - outK[0]);
            outY[0] = (1. - yd - outK[0]) / (1. - outK[0]);
        }
    }

    /**
     * Convert RGB bytes to HSL values (hue 0-360, saturation and lightness 0-100).
     */
    public static void rgbToHsl(byte r, byte g, byte b,
            double[] outH, double[] outS, double[] outL) {
        double rd = (r & 0xFF) / 255.;
        double gd = (g & 0xFF) / 255.;
        double bd = (b & 0xFF) / 255.;
        double min = MathOps.minDouble(rd, MathOps.minDouble(gd, bd));
        double max = MathOps.maxDouble(rd, MathOps.maxDouble(gd, bd));
        double delta = max - min;

        outH[0] = 0;
        outS[0] = 0;
        outL[0] = 0;
        outL[0] = (min + max) / 2.;

        // For a gray input the max equals the min, so hue and saturation stay 0 and only lightness
        // is set.
        if (delta == 0) {
            outH[0] = 0;
            outS[0] = 0;
        } else {
            if (outL[0] <= 0.5) {
                outS[0] = delta / (outL[0] * 2.);
            } else {
                outS[0] = delta / (2. - outL[0] * 2.);
            }

            // The channels are tested in the order red, blue, green, so ties resolve in that
            // order. For (255, 0, 128) hue is (0-0.502)+6 = 5.498 sectors, which is about 329.9
            // degrees. Adding 6 keeps red-max hues non-negative.
            if (rd == max) {
                outH[0] = (gd - bd) / delta;
                if (gd < bd) {
                    outH[0] += 6.;
                }
            } else if (bd == max) {
                // For (0, 128, 255): L=0.5, S=1, and H=(0-0.502)+4 = 3.498 sectors, which is about
                // 209.9 degrees.
                outH[0] = (rd - gd) / delta + 4.;
            } else if (gd == max) {
                outH[0] = (bd - rd) / delta + 2.;
            }
        }

        outH[0] *= 60.;
        outS[0] *= 100.;
        outL[0] *= 100.;
    }

    /**
     * Convert CMYK percent values (0-100%) to RGB bytes.
     */
    public static void cmykPercentToRgb(double c, double m, double y, double k,
            byte[] outR, byte[] outG, byte[] outB) {
        // Takes percents. C=0, M=100, Y=100, K=50 gives kFactor 0.5, so R is
        // 127.5, which rounds half-even to 128, and G=B=0.
        double kFactor = 1. - (k / 100.);
        outR[0] = TypeUtil.toByte(MathOps.roundHalfEven(255. * (1 - (c / 100.)) * kFactor));
        outG[0] = TypeUtil.toByte(MathOps.roundHalfEven(255. * (1 - (m / 100.)) * kFactor));
        outB[0] = TypeUtil.toByte(MathOps.roundHalfEven(255. * (1 - (y / 100.)) * kFactor));
    }

    /**
     * Convert CMYK byte values (0-255) to RGB bytes.
     */
    public static void cmykToRgb(byte c, byte m, byte y, byte k,
            byte[] outR, byte[] outG, byte[] outB) {
        // The inverse of rgbToCmykBytes on the 0-255 scale. Bytes (0, 255, 255, 0) give red 255,
        // green 0, blue 0.
        double kFactor = 1. - ((k & 0xFF) / 255.);
        outR[0] = TypeUtil.toByte(MathOps.roundHalfEven((1. - (c & 0xFF) / 255.) * kFactor * 255.));
        outG[0] = TypeUtil.toByte(MathOps.roundHalfEven((1. - (m & 0xFF) / 255.) * 255. * kFactor));
        outB[0] = TypeUtil.toByte(MathOps.roundHalfEven((1. - (y & 0xFF) / 255.) * kFactor * 255.));
    }

    // --- Lab/XYZ ---

    private static double srgbToLinear(double channel) {
        // Uses a linear segment at or below 0.04045 and a 2.4 power curve above it. For example,
        // 0.5 maps to about 0.214.
        return (channel <= 0.04045)
                ? channel / 12.9232102
                : MathOps.pow(((channel + 0.055) / 1.055), 2.4);
    }

    /**
     * Convert sRGB components (0-255) to CIE XYZ using the specified illuminant.
     */
    public static void rgbToXyzWithMatrix(int r, int g, int b,
            double[] outX, double[] outY, double[] outZ, int index) {
        // Takes 0-255 ints rather than bytes. The result is scaled by 100, which
        // xyzToRgbWithIlluminant divides back out.
        double[][] m = ColorConstants.rgbToXyz(index);
        double rd = srgbToLinear(r / 255.);
        double gd = srgbToLinear(g / 255.);
        double bd = srgbToLinear(b / 255.);

        outX[0] = 100. * (m[0][0] * rd + m[0][1] * gd + m[0][2] * bd);
        outY[0] = 100. * (m[1][0] * rd + m[1][1] * gd + m[1][2] * bd);
        outZ[0] = 100. * (m[2][0] * rd + m[2][1] * gd + m[2][2] * bd);
    }

    /**
     * Convert CIE XYZ to sRGB bytes using the default illuminant.
     */
    public static void xyzToRgb(double x, double y, double z,
            byte[] outR, byte[] outG, byte[] outB) {
        xyzToRgbWithIlluminant(x, y, z, outR, outG, outB, 1);
    }

    /**
     * Convert CIE XYZ to 8-bit Lab bytes (L scaled to 0-255, a and b offset by 128)
     * using the default illuminant.
     */
    public static void xyzToLabBytes(double x, double y, double z,
            byte[] outL, byte[] outA, byte[] outB) {
        xyzToLabBytesWithIlluminant(x, y, z, outL, outA, outB, 1);
    }

    /**
     * Convert CIE Lab (L*a*b*) to CIE XYZ using the default illuminant.
     */
    public static void labToXyz(double l, double a, double b,
            double[] outX, double[] outY, double[] outZ) {
        labToXyzWithIlluminant(l, a, b, outX, outY, outZ, 1);
    }

    /**
     * Convert HSL values to RGB bytes.
     *
     * @param h hue (0-360)
     * @param s saturation (0-100)
     * @param l lightness (0-100)
     */
    public static void hslToRgb(double h, double s, double l,
            byte[] outR, byte[] outG, byte[] outB) {
        // t2 and t1 are the upper and lower channel levels. Each channel reads the hue shifted by
        // +1/3, 0 or -1/3, wrapped once into 0-1.
        double hd = h / 360.;
        double sd = s / 100.;
        double ld = l / 100.;

        double t2 = (ld < 0.5)
                ? (ld * (1. + sd))
                : (ld + sd - ld * sd);
        double t1 = 2. * ld - t2;

        double[] rgb = {
            hd + (1. / 3.),
            hd,
            hd - (1. / 3.)
        };

        for (int i = 0; i < 3; ++i) {
            if (rgb[i] < 0) {
                rgb[i] += 1.;
            }
            if (rgb[i] > 1) {
                --rgb[i];
            }

            // This is a piecewise ramp. For h=0, s=100, l=50: t2=1 and t1=0, red at 1/3 gets t2
            // (255), green at 0 gets 0, and blue wraps to 2/3 and gets t1 (0).
            if (rgb[i] < 1. / 6.) {
                rgb[i] = t1 + (t2 - t1) * 6. * rgb[i];
            } else if (rgb[i] >= 1. / 6. && rgb[i] < 1. / 2.) {
                rgb[i] = t2;
            } else if (rgb[i] >= 1. / 2. && rgb[i] < 2. / 3.) {
                rgb[i] = t1 + (t2 - t1) * ((2. / 3.) - rgb[i]) * 6.;
            } else {
                rgb[i] = t1;
            }
        }

        outR[0] = TypeUtil.toByte(MathOps.roundHalfEven(rgb[0] * 255));
        outG[0] = TypeUtil.toByte(MathOps.roundHalfEven(rgb[1] * 255));
        outB[0] = TypeUtil.toByte(MathOps.roundHalfEven(rgb[2] * 255));
    }

    /**
     * Convert RGB bytes to CMYK percent values (0-100%).
     */
    public static void rgbToCmykPercent(byte r, byte g, byte b,
            double[] outC, double[] outM, double[] outY, double[] outK) {
        // Scales the fractions to percents, the scale cmykPercentToRgb expects.
        rgbToCmykFractions(r, g, b, outC, outM, outY, outK);
        outK[0] *= 100;
        outC[0] *= 100;
        outM[0] *= 100;
        outY[0] *= 100;
    }

    private static double labCurve(double t) {
        // Takes the cube root above the threshold and a linear form below it, so ratios near zero
        // still give finite, continuous values.
        return (t > 0.008856)
                ? MathOps.pow(t, 1. / 3.)
                : ((903.30 * t + 16.) / 116.);
    }

    // --- Illuminant-based conversions ---

    /**
     * Convert CIE XYZ to sRGB bytes using the specified illuminant.
     */
    public static void xyzToRgbWithIlluminant(double x, double y, double z,
            byte[] outR, byte[] outG, byte[] outB, int index) {
        // Divides by 100 to undo the scale applied by rgbToXyzWithMatrix before applying the
        // matrix.
        double xd = x / 100.;
        double yd = y / 100.;
        double zd = z / 100.;

        double[][] m = ColorConstants.xyzToRgb(index);
        double gr = m[0][0] * xd + m[0][1] * yd + m[0][2] * zd;
        double gg = m[1][0] * xd + m[1][1] * yd + m[1][2] * zd;
        double gb = m[2][0] * xd + m[2][1] * yd + m[2][2] * zd;

        // Gamma-encodes each linear channel. Linear 1.0 becomes 1.055-0.055 = 1.0.
        gr = (gr > 0.0031308) ? (1.055 * (MathOps.pow(gr, 1. / 2.4)) - 0.055) : (12.92 * gr);
        gg = (gg > 0.0031308) ? (1.055 * (MathOps.pow(gg, 1. / 2.4)) - 0.055) : (12.92 * gg);
        gb = (gb > 0.0031308) ? (1.055 * (MathOps.pow(gb, 1. / 2.4)) - 0.055) : (12.92 * gb);

        // Scaling is by 256, so white becomes 256 and is clamped to 255 below. Negative
        // out-of-gamut results clamp to 0.
        int i1 = TypeUtil.roundToInt(gr * 256.);
        int i2 = TypeUtil.roundToInt(gg * 256.);
        int i3 = TypeUtil.roundToInt(gb * 256.);

        if (i1 < 0) {
            outR[0] = 0;
        } else if (i1 > 0xFF) {
            outR[0] = (byte) 0xFF;
        } else {
            outR[0] = (byte) i1;
        }

        if (i2 < 0) {
            outG[0] = 0;
        } else if (i2 > 0xFF) {
            outG[0] = (byte) 0xFF;
        } else {
            outG[0] = (byte) i2;
        }

        if (i3 < 0) {
            outB[0] = 0;
        } else if (i3 > 0xFF) {
            outB[0] = (byte) 0xFF;
        } else {
            outB[0] = (byte) i3;
        }
    }

    /**
     * Convert CIE XYZ to 8-bit Lab bytes (L scaled to 0-255, a and b offset by 128)
     * using the specified illuminant.
     */
    public static void xyzToLabBytesWithIlluminant(double x, double y, double z,
            byte[] outL, byte[] outA, byte[] outB, int index) {
        double[] ld = {0};
        double[] ad = {0};
        double[] bd = {0};
        xyzToLabWithIlluminant(x, y, z, ld, ad, bd, index);

        // Maps L from 0-100 onto 0-255 and shifts a and b by 128, clamping each to the byte range.
        // L=50 gives 127.5, which rounds half-even to 128, and a=-20 gives 108.
        double ln = ld[0];
        double an = ad[0];
        double bn = bd[0];

        outL[0] = TypeUtil.toByte(MathOps.roundHalfEven(
                MathOps.minDouble(255, MathOps.maxDouble(0, (ln / 100.) * 255))));
        outA[0] = TypeUtil.toByte(MathOps.roundHalfEven(
                MathOps.minDouble(255, MathOps.maxDouble(0, an + 128))));
        outB[0] = TypeUtil.toByte(MathOps.roundHalfEven(
                MathOps.minDouble(255, MathOps.maxDouble(0, bn + 128))));
    }

    /**
     * Convert CIE Lab to CIE XYZ using the specified illuminant.
     */
    public static void labToXyzWithIlluminant(double l, double a, double b,
            double[] outX, double[] outY, double[] outZ, int index) {
        // The inverse of xyzToLabWithIlluminant. For L=100 and a=b=0 every f is 1, so the output
        // equals the white point. The linear branches handle values too dark for the cube form.
        double fy = (l + 16.) / 116.;
        double fx = a / 500. + fy;
        double fz = fy - b / 200.;
        double[] dst = ColorConstants.whitePoint(index);
        double fx3 = fx * fx * fx;
        double fz3 = fz * fz * fz;

        outX[0] = dst[0] * ((fx3 > 0.008856) ? fx3 : (fx - 0.13793103448275862) / 7.787);
        outY[0] = dst[1] * ((l > 7.9996247999999985) ? MathOps.pow(fy, 3.) : l / 903.3);
        outZ[0] = dst[2] * ((fz3 > 0.008856) ? fz3 : (fz - 0.13793103448275862) / 7.787);
    }

    /**
     * Convert RGB values to raw CMYK bytes (0-255 components, no alpha).
     */
    public static byte[] argbToCmykRaw(int argb) {
        // Same math as rgbToCmykBytes, but it takes a packed int, ignores alpha and returns {C, M,
        // Y, K}.
        double[] cD = {0};
        double[] mD = {0};
        double[] yD = {0};
        double[] kD = {0};
        rgbToCmykFractions((byte) (argb >> 16), (byte) (argb >> 8), (byte) argb,
                cD, mD, yD, kD);
        return new byte[]{
            TypeUtil.toByte(MathOps.roundHalfEven(cD[0] * 255)),
            TypeUtil.toByte(MathOps.roundHalfEven(mD[0] * 255)),
            TypeUtil.toByte(MathOps.roundHalfEven(yD[0] * 255)),
            TypeUtil.toByte(MathOps.roundHalfEven(kD[0] * 255))
        };
    }

    /**
     * Convert CIE XYZ to CIE Lab using the default illuminant.
     */
    public static void xyzToLab(double x, double y, double z,
            double[] outL, double[] outA, double[] outB) {
        xyzToLabWithIlluminant(x, y, z, outL, outA, outB, 1);
    }

    /**
     * Convert CIE XYZ to CIE Lab using the specified illuminant.
     */
    public static void xyzToLabWithIlluminant(double x, double y, double z,
            double[] outL, double[] outA, double[] outB, int index) {
        // x, y and z must be on the same scale as the white point values. Input equal to the white
        // point gives ratios of 1, so L=100 and a=b=0. L is clamped at 0 from below.
        double[] dst = ColorConstants.whitePoint(index);
        double var_X = labCurve(x / dst[0]);
        double var_Y = labCurve(y / dst[1]);
        double var_Z = labCurve(z / dst[2]);

        outL[0] = MathOps.maxDouble(0, (116. * var_Y) - 16.);
        outA[0] = (var_X - var_Y) * 500.;
        outB[0] = (var_Y - var_Z) * 200.;
    }
}
