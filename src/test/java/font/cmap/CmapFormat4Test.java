package font.cmap;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import app.file.ByteSink;

import org.junit.Test;

/**
 * A format 4 segment that maps through the glyph array still adds its delta to a non-zero glyph.
 */
public class CmapFormat4Test {

    @Test
    public void glyphArrayValueGetsTheSegmentDelta() {
        // length, language, segCountX2, searchRange, entrySelector, rangeShift, end codes, pad,
        // start codes, deltas, range offsets, glyph array: 'A' to 'C' read the array with delta 5
        int[] words = {38, 0, 4, 4, 1, 0, 0x43, 0xFFFF, 0, 0x41, 0xFFFF, 5, 1, 4, 0, 10, 0, 30};
        byte[] data = new byte[words.length * 2];
        for (int i = 0; i < words.length; i++) {
            data[2 * i] = (byte) (words[i] >> 8);
            data[2 * i + 1] = (byte) words[i];
        }
        CmapFormat4 cmap = new CmapFormat4(3, 1, null);
        cmap.readTable(new BinaryReader(new ByteSink(data)));

        assertEquals(15, cmap.glyphIndex('A'));
        assertEquals(0, cmap.glyphIndex('B'));
        assertEquals(35, cmap.glyphIndex('C'));
    }
}
