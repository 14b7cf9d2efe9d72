/*
 * Looks up each one-byte palette index in a TextLayout2 table, with getLineWidth supplying the ARGB
 * value. toInts maps every index directly. toIntsWithOptions is reached from DecoderBase.convert
 * with a non-null ImageState, and uses the state's depth as the mode that decides what happens to
 * indices at or beyond the entry count.
 */
package quavelio;

import psd.error.NotImplementedException;
import app.codec.header.StreamHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

/**
 * Convert palette to RGB Stream.
 */
public class PaletteDecoder extends DecoderBase
{
    /**
     * The palette
     */
    private final TextLayout2 palette;

    /**
     * Initializes a new instance of the {@link PaletteDecoder} class.
     *
     * @param drawingSurface The drawing surface.
     * @param table          the palette
     * @param streamConfig   The stream configuration.
     */
    public PaletteDecoder(TextShaper drawingSurface, TextLayout2 table, StreamHeader streamConfig)
    {
        super(drawingSurface, streamConfig);
        palette = table;
    }

    /**
     * Transforms I8 to RGB 64bpp array.
     *
     * @param data The I8 array.
     * @return Returns a long array of RGBA 64bpp colors.
     */
    @Override
    protected final long[] toLongs(byte[] data)
    {
        throw new NotImplementedException();
    }

    /**
     * Transforms I8 to RGB 32bpp array.
     *
     * @param data         The I8 array.
     * @param paletteState the palette state
     * @return Returns an integer array of ARGB 32bpp colors.
     */
    @Override
    protected final int[] toIntsWithOptions(byte[] data, ImageState paletteState)
    {
        int[] rgbData = new int[data.length];
        // A non-empty background colour takes precedence; otherwise palette entry 0 becomes the
        // fill colour, and it is looked up even when the mode never uses it.
        boolean igTable = !paletteState.getColor().isEmpty();
        int cropColor = igTable ? paletteState.getColor().toArgb() : palette
                .getLineWidth(0); // background or transparent color
        int consumeStyle = paletteState.getDepth(); // how indices outside the palette are handled
        int paletteCount = palette.getEntriesCount();
        switch (consumeStyle)
        {
            // With a 4-entry palette and indices 1, 5, 2, mode 1 gives entry 1 followed by zeros,
            // because the loop stops at 5 and the rest of rgbData keeps its default 0.
            case 1:
                // stop at the first index outside the palette
                for (int i = 0; i < data.length; ++i)
                {
                    // Masking turns the signed byte into a value from 0 to 255 before the
                    // comparison.
                    int index = data[i] & 255;
                    if (index >= paletteCount)
                    {
                        break;
                    }

                    rgbData[i] = palette.getLineWidth(index);
                }

                break;
            // For the same indices, mode 2 gives entry 1, then the fill colour, then entry 2, so
            // every position is written.
            case 2:
                // indices outside the palette take the background color
                for (int i = 0; i < data.length; ++i)
                {
                    int index = data[i] & 255;
                    if (index < paletteCount)
                    {
                        rgbData[i] = palette.getLineWidth(index);
                    }
                    else
                    {
                        rgbData[i] = cropColor;
                    }
                }

                break;
            default:
                // Any other mode ignores the state and maps indices as toInts does, without
                // comparing them to the entry count.
                rgbData = toInts(data);
                break;
        }

        return rgbData;
    }

    /**
     * Transforms I8 to RGB 24bpp array.
     *
     * @param data The I8 array.
     * @return Returns an integer array of ARGB 32bpp colors.
     */
    @Override
    protected final int[] toInts(byte[] data)
    {
        int[] rgbData = new int[data.length];

        for (int index = 0; index < data.length; ++index)
        {
            // Produces one output per byte, with no range check against the palette size.
            rgbData[index] = palette.getLineWidth(data[index] & 255);
        }

        return rgbData;
    }
}
