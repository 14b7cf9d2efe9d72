/*
 * Decodes a ModelValue into an ArgbColor. The value's stamp is split into bytes, and the value's
 * model code chooses how those bytes are read: RGB, inverted RGB, two CMYK scales, HSB, HSL,
 * YIQ-style luma/chroma, L*a*b* or gray. Each reading is converted to 8-bit red, green and blue
 * channels. Code 1 and any unlisted code throw NotSupportedException. Private helpers supply the
 * hue-sextant mapping, the inverse L*a*b* function and the sRGB gamma curve.
 */
package color.transform;

import xmp.colorunits.ColorSpaces;
import image.png.util.BitFlags;
import app.arrays.TypeUtil;
import psd.error.NotSupportedException;
import drawing.paint.ArgbColor;
import canvas.model.ValueRange;
import app.array2.ByteConverter;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.model3.ModelValue;

public class ColorSpaceConverter implements Converter<ModelValue, ArgbColor> {

    @Override
    public final ArgbColor convert(final ModelValue value) {
        // Every case reads its channels from data[0] to data[3]; which stamp bits land at which
        // index is fixed by longToLowIntBytes.
        final byte[] data = ByteConverter.longToLowIntBytes(value.getStamp());
        switch (value.getValue()) {
            case 5: {
                // RGB
                return ArgbColor.fromRgb(0xFF & data[0],
                        0xFF & data[1],
                        0xFF & data[2]);
            }
            case 3: {
                // CMYK with channels in 0..255
                final int b = data[0] & 0xFF;
                final int m = data[1] & 0xFF;
                final int y = data[2] & 0xFF;
                final int k = 0xFF & data[3];
                // Uses the subtractive formula with integer division. Example: first channel 0, m
                // 255, y 0, k 0 gives (255, 0, 255), and k 255 gives black whatever the other
                // channels are.
                return ArgbColor.fromRgb((0xFF - b) * (0xFF - k) / 0xFF,
                        (0xFF - m) * (0xFF - k) / 0xFF,
                        (0xFF - y) * (0xFF - k) / 0xFF);
            }
            case 2: {
                // CMYK with channels in percent
                final int c = data[0] & 0xFF;
                final int m = data[1] & 0xFF;
                final int y = data[2] & 0xFF;
                // Channels are read as percentages from 0 to 100. Example: c 0, m 100, y 0, k 0
                // gives inverseK 100, red 100*100*255/10000 = 255, green 0 and blue 255.
                final int inverseK = 100 - (data[3] & 0xFF);
                return ArgbColor.fromRgb((100 - c) * inverseK * 255 / 10000,
                        (100 - m) * inverseK * 255 / 10000,
                        (100 - y) * inverseK * 255 / 10000);
            }
            case 4: {
                // inverted RGB
                return ArgbColor.fromRgb(255 - (data[0] & 0xFF),
                        255 - (data[1] & 0xFF),
                        255 - (data[2] & 0xFF));
            }
            case 6: {
                // hue, saturation, brightness
                final int h = ByteConverter.readUnsignedShort(data, 0);
                final int s = 255 & data[2];
                final int b = 0xFF & data[3];
                // For HSB, chroma is s times b scaled to 0..1, and b/255 minus chroma is added to
                // every channel. Example: s 255 and b 255 give chroma 1.0 and offset 0, a fully
                // saturated hue.
                final double chroma = s * b / 255. / 255.0;
                return hslToRgb(h, chroma, b / 255.0 - chroma);
            }
            case 7: {
                // hue, lightness, saturation
                final int h = ByteConverter.readUnsignedShort(data, 0);
                final int l = data[2] & 0xFF;
                final int s = data[3] & 0xFF;
                // HSL chroma is (1 - |2L - 1|) times S. Example: l 128 and s 255 give c ≈ 0.996
                // and offset l/255 - c/2 ≈ 0.004.
                final double c = (1.0 - MathOps.abs(2 * l / 255.0 - 1.0)) * s / 255.0;
                return hslToRgb(h, c, l / (double) 255 - c / 2);
            }
            case 10: {
                // luma with two chroma components
                final int y = data[0] & 0xFF;
                final int u = data[1] & 0xFF;
                final int v = data[2] & 0xFF;

                final ValueRange inVr = ValueRange.defaultRange();
                final ValueRange outVr = ValueRange.unitRange();
                // Each byte is remapped from the default range: Y goes to the unit range, and the
                // two chroma bytes go to symmetric ranges of ±0.5957 and ±0.5226.
                final double y1 = ValueRange.remap(y, inVr, outVr);
                final double u1 = ValueRange.remap(u, inVr, new ValueRange(-0.5957, 0.5957));
                final double v1 = ValueRange.remap(v, inVr, new ValueRange(-0.5226, 0.5226));

                // The YIQ-to-RGB results are clamped to the unit range before they are mapped
                // back, so out-of-gamut combinations stop at the ends of the range.
                final double r = outVr.clamp(y1 + 0.956 * u1 + 0.619 * v1);
                final double g = outVr.clamp(y1 - 0.272 * u1 - 0.647 * v1);
                final double b = outVr.clamp(y1 - 1.106 * u1 + 1.703 * v1);
                return ArgbColor.fromRgb(TypeUtil.toChannel(ValueRange.remap(r, outVr, inVr)),
                        TypeUtil.toChannel(ValueRange.remap(g, outVr, inVr)),
                        TypeUtil.toChannel(ValueRange.remap(b, outVr, inVr)));
            }
            case 11: {
                // L*a*b* with signed a and b components
                final int l = data[0] & 0xFF;
                // Unlike L, a and b keep the sign of the byte and so range from -128 to 127.
                final int a = data[1];
                final int b = data[2];
                // The raw L byte goes straight into (L + 16)/116 to give f(Y), and x and z are
                // offset from it by a/500 and b/200.
                double y = ((double) l + 16D) / 116D;
                double x = y + (double) a / 500D;
                double z = y - (double) b / 200D;
                // x and z are scaled by the D65 white point (95.047 and 108.883, over 100), while
                // y's white value is 1.
                x = 95.047 * inverseLabTransform(x) / 100.0;
                y = inverseLabTransform(y);
                z = 108.883 * inverseLabTransform(z) / 100.0;
                // Applies the linear-RGB matrix from XYZ, then sRGB gamma, and scales by 255;
                // results are clamped to the default range before they become channels.
                final double r = srgbGamma(3.2406 * x - 1.5372 * y - 0.4986 * z) * 255;
                final double g = srgbGamma(-0.9689 * x + 1.8758 * y + 0.0415 * z) * 255;
                final double bv = srgbGamma(0.0557 * x - 0.204 * y + 1.057 * z) * 255;
                final ValueRange range = ValueRange.defaultRange();
                return ArgbColor.fromRgb(TypeUtil.toChannel(range.clamp(r)),
                        TypeUtil.toChannel(range.clamp(g)),
                        TypeUtil.toChannel(range.clamp(bv)));
            }
            case 8:
            case 9: {
                // Codes 8 and 9 are both treated as gray, and only the first byte is used.
                final int gray = 0xFF & data[0];
                return ArgbColor.fromRgb(gray, gray, gray);
            }
            case 1:
                ByteConverter.readUnsignedShort(data, 0);
                ByteConverter.readUnsignedShort(data, 2);
                throw new NotSupportedException("Pantone palette is not supported");
            default:
                // The message names the unsupported code by looking it up among the ColorSpaces
                // constants with BitFlags.nameOf.
                throw new NotSupportedException(StringUtils2.formatInvariant("Specified color model '{0}' is not supported.",
                        BitFlags.nameOf(ColorSpaces.class, value.getValue())));
        }
    }

    /**
     * Inverse of the L*a*b* f function: it returns the cube above the 0.008856 threshold and
     * otherwise undoes the linear segment. Example: v = 16/116 gives a cube of about 0.0026, so
     * the linear branch returns 0, which makes L = a = b = 0 black.
     */
    private static double inverseLabTransform(final double v) {
        final double cube = v * v * v;
        if (cube > 0.008856) {
            return cube;
        } else {
            return (v - 4D / 29D) / 7.787;
        }
    }

    /**
     * Puts the hue in one of six 60-degree sextants, gives chroma c to the dominant channel and x
     * to the secondary one, then adds chromaOffset to all three and scales by 255. Example: h 120,
     * c 1 and offset 0 give (120/60)%2 - 1 = -1, so x = 0 and the result is (0, 255, 0).
     */
    private static ArgbColor hslToRgb(int h, final double c, final double chromaOffset) {
        // Masking to 16 bits keeps h non-negative, so hues of 360 or more fall into the final
        // branch.
        h &= 0xFFFF;
        final double x = c * (1D - MathOps.abs(((double) h / 60) % 2 - 1D));
        double r, g, b;

        if (h >= 0 && h < 60) {
            r = c;
            g = x;
            b = 0;
        } else if (h >= 60 && h < 120) {
            r = x;
            g = c;
            b = 0;
        } else if (h >= 120 && h < 180) {
            r = 0;
            g = c;
            b = x;
        } else if (h >= 180 && h < 240) {
            r = 0;
            g = x;
            b = c;
        } else if (h >= 240 && h < 300) {
            r = x;
            g = 0;
            b = c;
        } else {
            r = c;
            g = 0;
            b = x;
        }
        return ArgbColor.fromRgb(TypeUtil.toChannel((r + chromaOffset) * 255),
                TypeUtil.toChannel((g + chromaOffset) * 255),
                TypeUtil.toChannel((b + chromaOffset) * 255));
    }

    /**
     * Linear-to-sRGB encoding uses slope 12.92 at or below 0.0031308 and a power curve with
     * exponent 1/2.4 above it. Example: x = 1 gives 1.055 - 0.055 = 1.
     */
    private static double srgbGamma(final double x) {
        if (x > 0.0031308) {
            return 1.055 * MathOps.pow(x, 1.0 / 2.4) - 0.055;
        } else {
            return 12.92 * x;
        }
    }
}
