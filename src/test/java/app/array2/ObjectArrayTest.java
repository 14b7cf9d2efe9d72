package app.array2;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Clearing a range of a multi-dimensional array clears the elements at those flat positions, the
 * last dimension varying fastest.
 */
public class ObjectArrayTest {
    @Test
    public void clearingAMiddleRangeOfATwoDimensionalArray() {
        String[][] rows = { { "a", "b", "c" }, { "d", "e", "f" } };
        ObjectArray.clear(ObjectArray.wrap(rows, 2, false), 2, 2);
        assertArrayEquals(new String[] { "a", "b", null }, rows[0]);
        assertArrayEquals(new String[] { null, "e", "f" }, rows[1]);
    }
}
