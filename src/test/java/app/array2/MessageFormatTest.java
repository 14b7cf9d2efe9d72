package app.array2;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Splitting with a count and empty entries removed keeps every part the count allows.
 */
public class MessageFormatTest {
    @Test
    public void splitWithCountAndEmptyEntriesRemoved() {
        assertArrayEquals(new String[] { "a", "b", "c", "d" },
                MessageFormat.splitCharsCount("a,,,,b,c,d", new char[] { ',' }, 5, 1));
    }
}
