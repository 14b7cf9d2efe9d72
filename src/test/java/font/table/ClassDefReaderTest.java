/*
 * Checks that a CFF format 0 encoding listing 255 codes is read to its last byte, filling both the
 * forward table and the inverse table that gives each code its glyph's charset string id.
 */
package font.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClassDefReaderTest {
    @Test
    public void formatZeroEncodingOf255CodesIsReadToItsEnd() {
        // Two bytes of padding, then format 0 with 255 codes: glyph i gets code i.
        byte[] data = new byte[2 + 2 + 255];
        // Byte 2 stays 0 as the format, byte 3 is the count 255, and bytes 4 to 258 hold the
        // codes, so the last code is the array's last byte.
        data[3] = (byte) 255;
        for (int i = 1; i <= 255; i++) {
            data[3 + i] = (byte) i;
        }
        FontSet font = new FontSet(null);
        font.setDefaultContext(new FontContext());
        // This equals the two padding bytes, so the encoding data starts right after them.
        font.getDefaultContext().getHeaderState().encoding = 2;
        // 256 charstrings: glyph 0 plus the 255 coded glyphs.
        font.getTables().getCharStringsIndex().setCount(256);
        int[] strings = new int[256];
        for (int i = 0; i < 256; i++) {
            strings[i] = 1000 + i;
        }
        font.getTables().getCharset().setFirst(strings);
        DecodeTables tables = new DecodeTables();
        new ClassDefReader(font, new StreamReader(new ByteArrayFontSource(data), 0)).readClassDef(tables);
        // The last code, 255, maps back to glyph 255's string id, 1000 + 255 = 1255.
        assertEquals(255, tables.forwardTable[255]);
        assertEquals(1255, tables.inverseTable[255]);
    }
}
