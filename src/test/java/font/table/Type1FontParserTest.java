/*
 * Checks that a minimal Type 1 font text, given as bytes, is named Foo-Bold.
 */
package font.table;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * A Type 1 font source is named after its /FontName entry.
 */
public class Type1FontParserTest {

    @Test
    public void fontIsNamedFromItsFontNameEntry() {
        // The header line and the /FontName entry both name Foo-Bold here.
        byte[] font = "%!PS-AdobeFont-1.0: Foo-Bold 001\n/FontName /Foo-Bold def\n"
                .getBytes(StandardCharsets.US_ASCII);
        FontEntry entry = FontEntry.create(new ByteArrayFontSource(font), 1);

        assertEquals("Foo-Bold", entry.getFamilyName());
    }
}
