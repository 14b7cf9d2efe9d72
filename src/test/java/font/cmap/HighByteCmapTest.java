package font.cmap;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import app.file.ByteSink;

import org.junit.Test;

/**
 * A two-byte code of a format 2 cmap maps to the glyph stored for it, counting idRangeOffset from
 * its own field.
 */
public class HighByteCmapTest {

    @Test
    public void twoByteCodeMapsToItsGlyph() {
        // length, language, 256 keys (0x81 picks sub header 1), two sub headers, glyph array
        short[] words = new short[2 + 256 + 8 + 4 + 1];
        words[2 + 0x81] = 8;
        int sub = 2 + 256;
        words[sub + 1] = 1;          // sub header 0: firstCode 0, one entry, delta 0,
        words[sub + 3] = 10;         // its array 10 bytes past this field
        words[sub + 4] = 0x40;       // sub header 1: firstCode 0x40, three entries, delta 0,
        words[sub + 5] = 3;
        words[sub + 7] = 4;          // its array 4 bytes past this field
        words[sub + 8] = 5;          // glyph of sub header 0
        words[sub + 9] = 10;         // glyphs of 0x8140, 0x8141, 0x8142
        words[sub + 10] = 20;
        words[sub + 11] = 30;
        byte[] data = new byte[words.length * 2];
        for (int i = 0; i < words.length; i++) {
            data[2 * i] = (byte) (words[i] >> 8);
            data[2 * i + 1] = (byte) words[i];
        }
        HighByteCmap cmap = new HighByteCmap(1, 0, null);
        cmap.readTable(new BinaryReader(new ByteSink(data)));

        assertEquals(20, cmap.getGlyphId((char) 0x8141));
    }
}
