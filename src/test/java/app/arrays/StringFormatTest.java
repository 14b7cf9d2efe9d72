package app.arrays;

import static org.junit.Assert.assertEquals;

import app.text.collation.CultureInfo;
import org.junit.Test;

/**
 * Messages with arguments (the library's error texts) are formatted through a culture: it hands
 * out its number symbols or date symbols as the formatter asks, and nothing else.
 */
public class StringFormatTest {
    @Test
    public void formatsArgumentsThroughTheCulture() {
        assertEquals("Unknown (5) n=3.5 s=abc",
                StringHelper.format(CultureInfo.getCurrent(), "Unknown ({0}) n={1} s={2}", (byte) 5, 3.5, "abc"));
    }
}
