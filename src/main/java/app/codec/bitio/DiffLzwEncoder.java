/*
 * The lossy GIF variant of BufferedBitEncoder: codes go out in the same length-prefixed blocks,
 * but LzwEncoderBase runs with initial size 3 and a maximum colour difference, so a string may
 * match one whose palette colours only come close (compared through the palette's getLineWidth
 * ARGB values), with the transparent index never matched approximately.
 */
package app.codec.bitio;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class DiffLzwEncoder extends BufferedBitEncoder
{
    /**
     * @param output           receives the length-prefixed code blocks
     * @param minBit           the LZW minimum code size, the palette's bits per pixel
     * @param maxDiff          the allowed colour difference, 0 to 1000
     * @param palette          the palette whose colours are compared
     * @param transparentIndex the transparent palette index, or -1 for none
     */
    public DiffLzwEncoder(RowWriter output, int minBit, int maxDiff, TextLayout2 palette, int transparentIndex)
    {
        super(output, minBit, 1, 3, maxDiff, palette, transparentIndex);
    }
}
