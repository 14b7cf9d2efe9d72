/*
 * Maps each ARGB pixel to a one-byte value obtained from a PaletteWrapper built over the given
 * table, and sends those bytes to the PixelConverter through EncoderBase.shape.
 */
package quavelio;

import app.geometry.PaletteWrapper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;

/**
 * Palette convert to byte array.
 */
public class IndexMapEncoder extends EncoderBase
{
    /**
     * The drawing palette
     */
    private final PaletteWrapper indexMap;

    /**
     * Initializes a new instance of the {@link IndexMapEncoder} class.
     *
     * @param drawingSurface The drawing surface.
     * @param table          the table
     */
    public IndexMapEncoder(PixelConverter drawingSurface, TextLayout2 table)
    {
        super(drawingSurface);
        // Wrapped once here and reused on every call to toBytes.
        indexMap = new PaletteWrapper(table);
    }

    /**
     * Converts ARGB integers to palette indices.
     *
     * @param argbInts The ARGB integers array.
     * @return Returns a byte array.
     */
    @Override
    protected final byte[] toBytes(int[] argbInts)
    {
        byte[] bytes = new byte[argbInts.length];
        PaletteWrapper map = indexMap;
        for (int intIndex = 0; intIndex < argbInts.length; ++intIndex)
        {
            // Only the low 8 bits of getBreak's result are kept, so a value above 255 wraps
            // around.
            bytes[intIndex] = (byte) map.getBreak(argbInts[intIndex]);
        }

        return bytes;
    }
}
