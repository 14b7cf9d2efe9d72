package font.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A CFF INDEX is located by the reader's position before and after it is read.
 */
public class StreamReaderTest {

    @Test
    public void indexIsLocatedByTheReadPosition() {
        // two header bytes, an INDEX of one 1-byte item (count 1, offSize 1, offsets 1 and 2,
        // data 'A'), then two trailing bytes
        byte[] font = {9, 9, 0, 1, 1, 1, 2, 'A', 7, 7};
        StreamReader reader = new StreamReader(new ByteArrayFontSource(font), 0L);
        reader.readBytes(2);
        TableData index = new TableData();
        new CffIndexLoader(reader).loadIndex(index);

        assertEquals(2, index.getLength());
        assertEquals(7, index.getOffset());
    }
}
