/*
 * Builds DictLookup sequences: range yields start, start+1 and so on for count values through a
 * self-iterating RangeIterator, and typed wraps any collection with a class token.
 */
package iterators;

import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;

import java.util.Iterator;

public final class IntRange {
    public static DictLookup<Integer> range(int startValue, int countValue) {
        return new DictLookup<>(Integer.class, new RangeIterator(startValue, countValue));
    }

    public static <T> DictLookup<T> typed(Class cls, IterableCollection<T> iterableCollection) {
        return new DictLookup<T>(cls, iterableCollection);
    }

    /**
     * Acts as both collection and iterator, so every iterator_2 call returns the same cursor, and
     * walking it again requires reset.
     */
    static final class RangeIterator implements IterableCollection<Integer>, ObjectIterator<Integer> {
        private final int start;
        private final int count;
        private int current;

        public final void dispose() {
        }

        // Advances to the next value; false once start + count - 1 has been reached.
        public final boolean hasNext() {
            int value = this.current;
            // For start 3 and count 2, current begins at 2 and rises to 3, then 4; the third call
            // stops because 4 >= 4. A count of 0 or less gives no values.
            if (value >= (this.start + this.count) - 1) {
                return false;
            }
            this.current = value + 1;
            return true;
        }

        public final ObjectIterator<Integer> iterator_2() {
            return this;
        }

        public final Iterator iterator() {
            return this.iterator_2();
        }

        /**
         * Reads without advancing, so it is valid only after hasNext has returned true.
         */
        public final Integer next() {
            int current = this.current;
            return Integer.valueOf(current);
        }

        public final void remove() {
            throw new UnsupportedOperationException();
        }

        public final void reset() {
            this.current = this.start - 1;
        }

        RangeIterator(int startValue, int countValue) {
            this.start = startValue;
            this.count = countValue;
            this.reset();
        }
    }
}
