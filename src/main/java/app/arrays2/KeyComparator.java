/*
 * Orders ArrayUtils.IntPair objects by ascending key, ignoring values, for the sort in sortByKey.
 */
package app.arrays2;

import java.util.Comparator;

final class KeyComparator implements Comparator {	 
    @Override
    public final int compare(Object o1, Object o2) {
        ArrayUtils.IntPair x = (ArrayUtils.IntPair) o1; 
        ArrayUtils.IntPair y = (ArrayUtils.IntPair) o2; 
        return (x.key < y.key) ? -1 : ((x.key == y.key) ? 0 : 1);
    }
}
