/*
 * Conversions between the encodings of the profile connection space. XYZ is encoded as
 * value * 32768 / 65535 (so 1.0 reads as 0x8000 of 0xFFFF) and Lab as L / 100, (a + 128) / 255 and
 * (b + 128) / 255; the legacy (version 2) Lab encoding is that value scaled by 65280 / 65535. The
 * Lab and XYZ conversions use the CIE formulas with the white point passed in. An instance carries
 * a pixel through a chain of transforms: before each stage it converts the pixel from the space and
 * encoding the previous stage produced into the ones the stage reads, and at the end undoes the
 * legacy Lab encoding of the last stage.
 */
package icc.transform;

import app.icc.IccTransform;

public final class LabMath {
    private static final long LAB = 1281450528L; // 'Lab '
    private static final long XYZ = 1482250784L; // 'XYZ '
    private static final float[] D50 = new float[] { 0.9642f, 1f, 0.8249f };

    private long previousSpace;
    private boolean previousLegacy;

    public LabMath() {
    }

    // Starts a pixel in the given space, in the current (not legacy) encoding.
    public void begin(long sourceSpace, boolean firstStageLegacy) {
        previousSpace = sourceSpace;
        previousLegacy = false;
    }

    // Converts the pixel into what the stage reads, then records what the stage will produce.
    public void beforeStage(float[] pixel, IccTransform stage) {
        long input = stage.getSourceColorSpace();
        boolean legacy = stage.isLegacy();
        if (input == LAB) {
            if (previousSpace == XYZ) {
                if (legacy) {
                    decodeLegacy(pixel, true, D50);
                } else {
                    decode(pixel, true, D50);
                }
            } else if (previousSpace == LAB) {
                if (previousLegacy && !legacy) {
                    scale(pixel, 65535f / 65280f, true);
                } else if (!previousLegacy && legacy) {
                    scale(pixel, 65280f / 65535f, false);
                }
            }
        } else if (input == XYZ && previousSpace == LAB) {
            if (previousLegacy) {
                encodeLegacy(pixel, true, D50);
            } else {
                encode(pixel, true, D50);
            }
        }
        previousSpace = stage.getDestColorSpace();
        previousLegacy = legacy;
    }

    // A last stage that wrote legacy Lab leaves the pixel in the current Lab encoding.
    public void end(float[] pixel, long outputSpace) {
        if (outputSpace == LAB && previousSpace == LAB && previousLegacy) {
            scale(pixel, 65535f / 65280f, true);
        }
    }

    private static void scale(float[] color, float factor, boolean clamp) {
        for (int i = 0; i < 3; i++) {
            color[i] = color[i] * factor;
        }
        if (clamp) {
            ColorUtil.clamp01Array(color);
        }
    }

    // The CIE Lab function f(t), applied to XYZ relative to the white point.
    private static float labF(float t) {
        return (float) (t > 0.008856 ? Math.cbrt(t) : t * 7.787037037037037 + 4d / 29d);
    }

    // Inverse of labF.
    private static float labFInverse(float t) {
        return t > 0.20689303448275861 ? t * t * t
                : t > 4d / 29d ? (float) ((t - 4d / 29d) / 7.787037037037037) : 0f;
    }

    // A real XYZ value in the PCS encoding.
    public static float labForward(float value) {
        return value * 32768f / 65535f;
    }

    // A PCS-encoded XYZ value as a real one.
    public static float labInverse(float value) {
        return value * 65535f / 32768f;
    }

    // Real XYZ to the PCS encoding, in place.
    public static void normalizeXyz(float[] xyz) {
        for (int i = 0; i < 3; i++) {
            xyz[i] = labForward(xyz[i]);
        }
    }

    public static void normalizeWhite(float[] whitePoint) {
        normalizeXyz(whitePoint);
    }

    // PCS-encoded XYZ to real XYZ, in place.
    public static void encodeXyz(float[] xyz) {
        for (int i = 0; i < 3; i++) {
            xyz[i] = labInverse(xyz[i]);
        }
    }

    // Encoded Lab to real L*, a*, b*.
    public static void encodeLab(float[] lab) {
        lab[0] = lab[0] * 100f;
        lab[1] = lab[1] * 255f - 128f;
        lab[2] = lab[2] * 255f - 128f;
    }

    // Real L*, a*, b* to encoded Lab.
    public static void decodeLab(float[] lab) {
        lab[0] = lab[0] / 100f;
        lab[1] = (lab[1] + 128f) / 255f;
        lab[2] = (lab[2] + 128f) / 255f;
    }

    // Real XYZ to real L*, a*, b* against the white point.
    public static void encodeXyzWhite(float[] color, float[] whitePoint) {
        float fx = labF(color[0] / whitePoint[0]);
        float fy = labF(color[1] / whitePoint[1]);
        float fz = labF(color[2] / whitePoint[2]);
        color[0] = 116f * fy - 16f;
        color[1] = 500f * (fx - fy);
        color[2] = 200f * (fy - fz);
    }

    // Real L*, a*, b* to real XYZ against the white point.
    public static void decodeXyz(float[] color, float[] whitePoint) {
        float fy = (color[0] + 16f) / 116f;
        float x = labFInverse(fy + color[1] / 500f) * whitePoint[0];
        float y = labFInverse(fy) * whitePoint[1];
        float z = labFInverse(fy - color[2] / 200f) * whitePoint[2];
        color[0] = x;
        color[1] = y;
        color[2] = z;
    }

    // Encoded Lab to PCS-encoded XYZ.
    public static void encode(float[] color, boolean clamp, float[] whitePoint) {
        encodeLab(color);
        decodeXyz(color, whitePoint);
        normalizeXyz(color);
        if (clamp) {
            ColorUtil.clamp01Array(color);
        }
    }

    // Legacy (version 2) encoded Lab to PCS-encoded XYZ.
    public static void encodeLegacy(float[] color, boolean clamp, float[] whitePoint) {
        scale(color, 65535f / 65280f, clamp);
        encode(color, clamp, whitePoint);
    }

    // PCS-encoded XYZ to encoded Lab.
    public static void decode(float[] color, boolean clamp, float[] whitePoint) {
        if (clamp) {
            ColorUtil.clamp01Array(color);
        }
        encodeXyz(color);
        encodeXyzWhite(color, whitePoint);
        decodeLab(color);
        if (clamp) {
            ColorUtil.clamp01Array(color);
        }
    }

    // PCS-encoded XYZ to legacy (version 2) encoded Lab.
    public static void decodeLegacy(float[] color, boolean clamp, float[] whitePoint) {
        decode(color, clamp, whitePoint);
        scale(color, 65280f / 65535f, false);
    }

    // A white point given as PCS-encoded XYZ, expressed as encoded Lab.
    public static void blue(float[] color, boolean clamp, float[] whitePoint) {
        decode(color, clamp, whitePoint);
    }
}
