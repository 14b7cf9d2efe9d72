package font.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A two-byte code of a format 2 cmap body, read where it lies in the font data, maps to the glyph
 * stored for it.
 */
public class PackedCharMapTest {

    @Test
    public void twoByteCodeMapsToItsGlyph() {
        // length, language, 256 keys (0x41 picks sub header 1), two sub headers, glyph array
        short[] words = new short[2 + 256 + 8 + 4];
        words[2 + 0x41] = 8;
        int sub = 2 + 256;
        words[sub + 1] = 1;          // sub header 0: firstCode 0, one entry, delta 0,
        words[sub + 3] = 10;         // its array 10 bytes past this field
        words[sub + 4] = 0x40;       // sub header 1: firstCode 0x40, three entries, delta 0,
        words[sub + 5] = 3;
        words[sub + 7] = 4;          // its array 4 bytes past this field
        words[sub + 8] = 5;          // glyph of sub header 0
        words[sub + 9] = 10;         // glyphs of 0x4140, 0x4141, 0x4142
        words[sub + 10] = 20;
        words[sub + 11] = 30;
        // the body sits 10 bytes into the font data, and other data follows it
        byte[] data = new byte[10 + words.length * 2 + 20];
        for (int i = 0; i < words.length; i++) {
            data[10 + 2 * i] = (byte) (words[i] >> 8);
            data[10 + 2 * i + 1] = (byte) words[i];
        }
        FontDataReader reader = new FontDataReader(new ByteArrayFontSource(data));
        reader.seek(10);
        PackedCharMap cmap = new PackedCharMap(1, 0, null);
        cmap.readBody(reader);

        assertEquals(20, cmap.getGlyphIndex((char) 0x4141));
    }
}
