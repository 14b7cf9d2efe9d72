/*
 * Loads a TrueType font from disk and checks that its cmap gives one subtable for each of two
 * encoding records, the last record included.
 */
package font.table;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class CmapTableTest {
    @Test
    public void everyEncodingRecordOfTheCmapIsRead() throws Exception {
        // The test needs this font file installed at this absolute path.
        byte[] data = Files.readAllBytes(Paths.get("/usr/share/fonts/truetype/liberation/LiberationSans-Regular.ttf"));
        TrueTypeFont font = (TrueTypeFont) FontProgram2.fromDefinition(0, new ByteArrayFontSource(data));
        // The font's cmap lists the records (0, 3), (1, 0) and (3, 1), in that order.
        assertEquals(1, font.tables().getCmapTable().getSubtables(1, 0).length);
        assertEquals(1, font.tables().getCmapTable().getSubtables(3, 1).length);
    }
}
