/*
 * Builds fixed-point tables for turning RGB samples into YCbCr, using luma weights from the TIFF
 * directory or the defaults 0.299, 0.587, 0.114. The constructor fills lookupTable once with nine
 * sections of 256 entries, and every entry carries 16 fractional bits.
 */
package app.image.codec;

import app.array2.StringUtils2;
import app.errors2.SizeException;
import app.arrays.TypeUtil;
import image.codec.core.api.internal.impl.strip.DictLookup;
import image.jpeg.Rational;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public abstract class RgbToYccTable extends DictLookup.RasterWriter {

    private double lumaRed = 0.299;
    private double lumaGreen = 0.587;
    private double lumaBlue = 0.114;

    protected int[] lookupTable;

    protected RgbToYccTable(int imageWidth, int imageHeight, int maxPixels, int expectedSize, TiffDirectory options) {
        super(options, imageWidth, imageHeight, maxPixels, expectedSize);

        Rational[] ycbCrCoeffs = options.getYCbCrCoefficients();
        double[] yCbCrCoefficients = (ycbCrCoeffs != null) ? new double[ycbCrCoeffs.length] : null;

        if (ycbCrCoeffs != null) {
            for (int i = 0; i < ycbCrCoeffs.length; i++) {
                yCbCrCoefficients[i] = ycbCrCoeffs[i].toDouble();
            }
        }

        // As in the decoding table, a coefficient array that is present must hold exactly three
        // values.
        if (yCbCrCoefficients != null) {
            if (yCbCrCoefficients.length != 3) {
                throw new SizeException(StringUtils2.formatInvariant(
                        "Invalid length of yCbCrCoefficients={0}. The lenght must be equal to 3.", yCbCrCoefficients.length));
            }
            this.lumaRed = yCbCrCoefficients[0];
            this.lumaGreen = yCbCrCoefficients[1];
            this.lumaBlue = yCbCrCoefficients[2];
        }

        // With the defaults, the Cb weights are about 0.169, 0.331 and 0.5, and the Cr weights are
        // 0.5, about 0.419 and 0.081.
        double cbRedValue = lumaRed / (2 - 2 * lumaBlue);
        double cbGreenValue = lumaGreen / (2 - 2 * lumaBlue);
        double cbBlueValue = (1 - lumaBlue) / (2 - 2 * lumaBlue);
        double crRedValue = (1 - lumaRed) / (2 - 2 * lumaRed);
        double crGreenValue = lumaGreen / (2 - 2 * lumaRed);
        double crBlueValue = lumaBlue / (2 - 2 * lumaRed);

        lookupTable = new int[256 * 3 * 3];

        for (int i = 0; i < 256; i++) {
            // Sections 0 to 2 hold the luma terms; because the weights sum to 1, a grey pixel of
            // value v gives terms that add up to about v * 65536.
            lookupTable[i + 256 * 0] = toFixedPoint(lumaRed) * i;
            lookupTable[i + 256 * 1] = toFixedPoint(lumaGreen) * i;
            lookupTable[i + 256 * 2] = toFixedPoint(lumaBlue) * i;

            lookupTable[i + 256 * 3] = toFixedPoint(crRedValue) * i;
            lookupTable[i + 256 * 4] = -toFixedPoint(crGreenValue) * i;
            // 0x800000 is 128 * 65536 and appears in only one of the three Cr sections, so summing
            // them centres Cr at 128; a grey pixel gives 0.5v - 0.419v - 0.081v = 0 plus that
            // offset.
            lookupTable[i + 256 * 5] = -toFixedPoint(crBlueValue) * i + 0x800000;

            lookupTable[i + 256 * 6] = -toFixedPoint(cbRedValue) * i;
            lookupTable[i + 256 * 7] = -toFixedPoint(cbGreenValue) * i;
            // Cb gets the same offset, carried by its blue section.
            lookupTable[i + 256 * 8] = toFixedPoint(cbBlueValue) * i + 0x800000;
        }
    }

    /**
     * Calculates a fixed point representation of the given value.
     **/
    private static int toFixedPoint(double x) {
        // For a weight of 0.5 the argument is 32768.5.
        return TypeUtil.toInt(x * 0x10000 + 0.5d);
    }

}
