/*
 * Builds fixed-point tables for turning YCbCr samples into RGB, using luma weights from the TIFF
 * directory or the defaults 0.299, 0.587, 0.114. The constructor fills lookupTable once, and every
 * entry carries 16 fractional bits.
 */
package app.image.codec;

import app.array2.StringUtils2;
import app.errors2.SizeException;
import app.arrays.TypeUtil;
import image.jpeg.Rational;
import image.tiff.predictor.AbstractPixelDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public abstract class YcckToRgbTable extends AbstractPixelDecoder.BaseRowDecoder {

    private double lumaRed = 0.299;
    private double lumaGreen = 0.587;
    private double lumaBlue = 0.114;

    protected int[] lookupTable;

    protected YcckToRgbTable(int imageWidth, int imageHeight, int maxPixels, Rect2 intervalRect, TiffDirectory options) {
        super(imageWidth, imageHeight, maxPixels, intervalRect.copy());

        Rational[] ycbCrCoeffs = options.getYCbCrCoefficients();
        double[] yCbCrCoefficients = (ycbCrCoeffs != null) ? new double[ycbCrCoeffs.length] : null;

        if (ycbCrCoeffs != null) {
            for (int i = 0; i < ycbCrCoeffs.length; i++) {
                yCbCrCoefficients[i] = ycbCrCoeffs[i].toDouble();
            }
        }

        if (yCbCrCoefficients != null) {
            // A coefficient array that is present but does not hold exactly three values is
            // rejected; an absent array keeps the defaults.
            if (yCbCrCoefficients.length != 3) {
                throw new SizeException(StringUtils2.formatInvariant(
                        "Invalid length of yCbCrCoefficients={0}. The lenght must be equal to 3.", yCbCrCoefficients.length));
            }
            this.lumaRed = yCbCrCoefficients[0];
            this.lumaGreen = yCbCrCoefficients[1];
            this.lumaBlue = yCbCrCoefficients[2];
        }

        // With the defaults these come to 1.402, about 0.344, about 0.714 and 1.772.
        double crRedValue = 2 - 2 * lumaRed;
        double cbGreenValue = (2 - 2 * lumaBlue) * lumaBlue / lumaGreen;
        double crGreenValue = lumaRed * (2 - 2 * lumaRed) / lumaGreen;
        double cbBlueValue = 2 - 2 * lumaBlue;

        // Seven sections of 256 entries, indexed as i + 256 * section.
        lookupTable = new int[256 * 7];

        for (int i = 0; i < 256; i++) {
            lookupTable[i + 256 * 0] = 0x10000 * (i);
            lookupTable[i + 256 * 1] = 0x10000 * (i);
            lookupTable[i + 256 * 2] = 0x10000 * (i);
            // The chroma sections use i - 128, so a neutral sample of 128 adds nothing; with the
            // defaults toFixedPoint(1.402) is about 91881, and i = 255 gives about 11.7 million,
            // well inside int range.
            lookupTable[i + 256 * 3] = toFixedPoint(crRedValue) * (i - 128);
            lookupTable[i + 256 * 4] = -toFixedPoint(cbGreenValue) * (i - 128);
            lookupTable[i + 256 * 5] = -toFixedPoint(crGreenValue) * (i - 128);
            lookupTable[i + 256 * 6] = toFixedPoint(cbBlueValue) * (i - 128);
        }
    }

    /**
     * Calculates a fixed point representation of the given value.
     **/
    private static int toFixedPoint(double x) {
        // For 1.402 the argument is 91881.472 + 0.5.
        return TypeUtil.toInt(x * 0x10000 + 0.5d);
    }

}
