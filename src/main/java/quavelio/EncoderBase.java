/*
 * Adapts an int-ARGB pixel sink into a byte sink. shape receives ARGB rows, a subclass packs them
 * with toBytes, and the bytes go on to the stored PixelConverter. Because DecoderBase implements
 * PixelConverter, an encoder can feed a decoder, which turns the bytes back into pixels for its
 * own sink.
 */
package quavelio;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/**
 * Base class for pixel encoding.
 */
public abstract class EncoderBase implements TextShaper
{
    /**
     * The converter.
     */
    private final PixelConverter sink;

    /**
     * Initializes a new instance of the {@link EncoderBase} class.
     *
     * @param renderer the converter to serialize pixels to byte array
     */
    public EncoderBase(PixelConverter renderer)
    {
        sink = renderer;
    }

    /**
     * Converts ARGB integers to byte array.
     *
     * @param argbInts The ARGB array.
     * @return Returns a byte array.
     */
    protected abstract byte[] toBytes(int[] argbInts);

    /**
     * Draws pixels from ARGB integers array.
     *
     * @param areaSize    the area size
     * @param argbInts    The ARGB integers array.
     * @param startPos    Start position to draw on drawing surface
     * @param stepVector0 The next X position vector on drawing surface.
     */
    @Override
    public void shape(Rect2 areaSize, int[] argbInts, Point2 startPos, Point2 stepVector0)
    {
        // The area, start position and step vector are passed through unchanged; only the pixel
        // array is converted.
        sink.convertUnpalettized(areaSize, toBytes(argbInts), startPos, stepVector0);
    }
}
