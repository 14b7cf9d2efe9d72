package app.arrays2;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Parallel key and value arrays are sorted by key over the whole int range.
 */
public class KeyComparatorTest {
    @Test
    public void sortsKeysOfLargeMagnitudeAndOppositeSign() {
        int[] keys = {Integer.MAX_VALUE, -2};
        int[] values = {1, 2};
        ArrayUtils.sortByKey(keys, values);
        assertArrayEquals(new int[] {-2, Integer.MAX_VALUE}, keys);
        assertArrayEquals(new int[] {2, 1}, values);
    }
}
