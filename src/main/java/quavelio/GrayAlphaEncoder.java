/*
 * Packs ARGB pixels into two bytes each, a luminance byte followed by the alpha byte, and sends
 * them to the PixelConverter through EncoderBase.shape.
 */
package quavelio;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;

/**
 * Converts GA integers to byte array.
 */
public class GrayAlphaEncoder extends EncoderBase
{
    /**
     * Initializes a new instance of the {@link GrayAlphaEncoder} class.
     *
     * @param converter the converter
     */
    public GrayAlphaEncoder(PixelConverter converter)
    {
        super(converter);
    }

    /**
     * Converts ARGB integers to gray-alpha bytes.
     *
     * @return Returns a gray-alpha byte array.
     * @param argbInts The ARGB integers array.
     */
    @Override
    protected final byte[] toBytes(int[] argbInts)
    {
        int pixelCount = argbInts.length;
        byte[] bytes = new byte[pixelCount << 1];
        int byteIndex = 0;

        for (int intIndex = 0; intIndex < pixelCount; ++intIndex)
        {
            int argb = argbInts[intIndex];
            // Takes a weighted sum of red, green and blue with the weights 0.21, 0.72 and 0.07 in
            // hundredths, which add up to 1 exactly, so pure white gives 255 before TypeUtil.toByte
            // converts it.
            double gVal = (((argb >> 16) & 255) * 21 + ((argb >> 8) & 255) * 72 + (argb & 255) * 7) / 100d;
            bytes[byteIndex] = TypeUtil.toByte(gVal, 14);
            // Alpha is copied unchanged from the top byte.
            bytes[byteIndex + 1] = (byte) (argb >>> 24);
            byteIndex += 2;
        }

        return bytes;
    }
}
