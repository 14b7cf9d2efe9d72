/*
 * Checks that a glyph name whose digits are followed by a letter gives 0.
 */
package pdf.engine.common.base.encoding;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlyphNameParserTest {

    @Test
    public void aNameWhoseDigitsAreFollowedByALetterGivesNoCharacter() {
        assertEquals(0, GlyphNameParser.parseGlyphChar("ab12c"));
    }
}
