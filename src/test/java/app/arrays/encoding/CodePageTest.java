package app.arrays.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

/**
 * A copy of a code page is a separate object with the same settings, never the shared instance
 * registered under its number.
 */
public class CodePageTest {
    @Test
    public void copyOfUtf8WithoutMarkIsNotTheSharedInstance() {
        CodePage copy = (CodePage) CodePage.rawCodec().getValue();
        assertNotSame(CodePage.utf8(), copy);
        assertEquals(0, copy.getPreamble().length);
        assertEquals(3, CodePage.utf8().getPreamble().length);
    }
}
