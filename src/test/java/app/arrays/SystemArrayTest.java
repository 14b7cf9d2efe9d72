package app.arrays;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Clearing a range of a two-dimensional array counts positions row by row.
 */
public class SystemArrayTest {
    @Test
    public void clearsARangeStartingInsideTheArray() {
        int[][] cells = {{1, 2, 3}, {4, 5, 6}};
        SystemArray.clear(SystemArray.wrapRanked(cells, 2), 2, 2);
        assertArrayEquals(new int[] {1, 2, 0}, cells[0]);
        assertArrayEquals(new int[] {0, 5, 6}, cells[1]);
    }
}
