package app.arrays;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * A count-limited split without empty entries gives at most that many pieces, the last one
 * holding the rest of the text.
 */
public class StringResourcesTest {
    @Test
    public void limitedSplitWithoutEmptyEntriesKeepsTheRestInTheLastPiece() {
        assertArrayEquals(new String[] {"a", "b", "c,d"},
                StringResources.splitLimited("a,,b,c,d", new char[] {','}, 3, 1));
    }
}
