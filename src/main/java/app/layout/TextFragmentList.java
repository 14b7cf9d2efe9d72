/*
 * Holds FitChart fragments in a GrowableList and exposes them by 1-based index and by iteration.
 * Code in this package adds and removes fragments, and callers outside read them through
 * getFragment, size or the iterator, which walks the backing list itself rather than a snapshot.
 */
package app.layout;

import java.util.Iterator;
import java.util.ListIterator;
import app.arrays.IndexOutOfRangeError;
import app.collect.Types;
import app.collections.generic.GrowableList;

public final class TextFragmentList implements Iterable<FitChart> {
    
    /**
     * Wraps a list iterator over the backing list, so remove deletes the fragment last returned by
     * next from the list itself.
     */
    public final static class FragmentIterator implements Iterator {
        private FitChart current;
        private ListIterator<FitChart> cursor;
        public FragmentIterator(GrowableList<FitChart> fragments) {
            if (cursor == null) {
                this.cursor = fragments.listIterator();
            }
        }
        @Override
        public final boolean hasNext() {
            return this.cursor.hasNext();
        }
        @Override
        public final Object next() {
            // Each element passes through Types.cast to FitChart before it is kept as current and
            // returned.
            this.current = Types.cast(this.cursor.next(), FitChart.class);
            return this.current;
        }
        @Override
        public final void remove() {
            this.cursor.remove();
        }
    }
    
    private GrowableList<FitChart> fragments;
    private Object lock;
    
    TextFragmentList() {
        fragments = new GrowableList<FitChart>();
        lock = new Object();
    }
    
    final void addFragment(FitChart fragment) {
        fragments.add(fragment);
    }
    
    // index is 1-based
    final void removeFragment(int index) {
        fragments.removeAt(index - 1);
    }
    
    /**
     * Keeps the first count fragments and drops the rest; a count at or above size() keeps all.
     */
    final void trimTo(int count) {
        while (fragments.size() > count) {
            fragments.removeAt(fragments.size() - 1);
        }
    }

    @Override
    public final Iterator<FitChart> iterator() {
        return new FragmentIterator(fragments);
    }
    
    public final int size() {
        return fragments.size();
    }
    
    /**
     * Accepts 1 through size(); with three fragments, index 3 reads slot 2, while 0 or 4 throws
     * IndexOutOfRangeError before the list is touched.
     */
    public final FitChart getFragment(int index) {
        if ((index <= 0) || (index > fragments.size()))
            throw new IndexOutOfRangeError("Invalid index: index should be in the range [1..n] where n equals to the text fragments count.");
        return (fragments.getAt(index - 1));
    }
}
