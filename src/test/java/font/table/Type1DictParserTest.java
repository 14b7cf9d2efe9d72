package font.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Private entry of a CFF top dictionary gives the private dictionary's size, then its offset.
 */
public class Type1DictParserTest {

    @Test
    public void privateEntryKeepsSizeAndOffsetApart() {
        FontState state = new FontState();
        AbstractFontProgram dictReader = new ComponentWriter();
        dictReader.setFontCache(new Type1DictParser(dictReader, state, false));
        // operands 30 and 100 (one byte each, value + 139), then operator 18, Private
        dictReader.run(new ByteStream(new byte[] {(byte) 169, (byte) 239, 18}));

        assertEquals(30, state.privateSize);
        assertEquals(100, state.privateOffset);
    }
}
