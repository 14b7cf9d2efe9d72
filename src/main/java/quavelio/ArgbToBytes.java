/*
 * Serializes ARGB pixels into four bytes each, in R, G, B, A order, and hands them through
 * EncoderBase.shape to the PixelConverter given at construction.
 */
package quavelio;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;

/**
 * Converts ARGB integers to byte array.
 */
public class ArgbToBytes extends EncoderBase
{
    /**
     * Initializes a new instance of the {@link ArgbToBytes} class.
     *
     * @param converter the converter
     */
    public ArgbToBytes(PixelConverter converter)
    {
        super(converter);
    }

    /**
     * Converts ARGB integers to RGBA bytes.
     *
     * @return Returns a byte array.
     * @param argbInts The ARGB integers array.
     */
    @Override
    protected final byte[] toBytes(int[] argbInts)
    {
        // Each pixel takes four output bytes, with alpha moving from the top byte to the last
        // slot; for example 0x80112233 is written as 0x11, 0x22, 0x33, 0x80.
        byte[] bytes = new byte[argbInts.length << 2];
        int byteIndex = 0;

        for (int intIndex = 0; intIndex < argbInts.length; ++intIndex)
        {
            int argb32 = argbInts[intIndex];
            bytes[byteIndex + 3] = (byte) (argb32 >>> 24);
            bytes[byteIndex] = (byte) (argb32 >> 16);
            bytes[byteIndex + 1] = (byte) (argb32 >> 8);
            bytes[byteIndex + 2] = (byte) argb32;
            byteIndex += 4;
        }

        return bytes;
    }
}
