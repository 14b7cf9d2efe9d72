/*
 * Reduces ARGB pixels to one luminance byte each, dropping alpha, and sends them to the
 * PixelConverter through EncoderBase.shape.
 */
package quavelio;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;

/**
 * Converts G8 integers to byte array.
 */
public class GrayEncoder extends EncoderBase
{
    /**
     * Initializes a new instance of the {@link GrayEncoder} class.
     *
     * @param drawTable the drawTable
     */
    public GrayEncoder(PixelConverter drawTable)
    {
        super(drawTable);
    }

    /**
     * Converts ARGB integers to G8 bytes.
     *
     * @param argbData The ARGB integers array.
     * @return Returns a G8 byte array.
     */
    @Override
    protected final byte[] toBytes(int[] argbData)
    {
        byte[] bytes = new byte[argbData.length];

        for (int intIndex = 0; intIndex < argbData.length; ++intIndex)
        {
            int argb = argbData[intIndex];
            // Uses the same weights as GrayAlphaEncoder, which sum to 1; red 100, green 200 and
            // blue 50 give 21 + 144 + 3.5 = 168.5 before TypeUtil.toByte.
            double gVal = (((argb >> 16) & 255) * 21 + ((argb >> 8) & 255) * 72 + (argb & 255) * 7) / 100d;
            bytes[intIndex] = TypeUtil.toByte(gVal, 14);
        }

        return bytes;
    }
}
