/*
 * Packs ARGB pixels into three bytes each, in R, G, B order, dropping alpha, and sends them to the
 * PixelConverter through EncoderBase.shape.
 */
package quavelio;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;

/**
 * Converts ARGB integers to byte array.
 */
public class Rgb24Encoder extends EncoderBase
{
    /**
     * Initializes a new instance of the {@link Rgb24Encoder} class.
     *
     * @param canvas the canvas
     */
    public Rgb24Encoder(PixelConverter canvas)
    {
        super(canvas);
    }

    /**
     * Converts ARGB integers to RGB bytes.
     *
     * @param dataRGB The ARGB integers array.
     * @return Returns a byte array.
     */
    @Override
    protected final byte[] toBytes(int[] dataRGB)
    {
        byte[] dataBytes = new byte[dataRGB.length * 3];// 24bpp
        int dataIndex = 0;

        for (int num = 0; num < dataRGB.length; ++num)
        {
            int argb32 = dataRGB[num];
            // The byte casts keep only the low 8 bits of each shift, so 0x80112233 becomes 0x11,
            // 0x22, 0x33 and the alpha byte is never written.
            dataBytes[dataIndex] = (byte) (argb32 >> 16);
            dataBytes[dataIndex + 1] = (byte) (argb32 >> 8);
            dataBytes[dataIndex + 2] = (byte) argb32;
            dataIndex += 3;
        }

        return dataBytes;
    }
}
