/*
 * Wraps a GrowableList and forwards all calls to it: membership, position lookup, iteration,
 * copying, size and indexed reads.
 */
package app.collections.list;

import image.png.util.Registered;
import app.collections.Cursor2;
import app.collections.GrowableList;
import app.collections.SizedCollection;
import app.collections.TypedIterable;
import app.array2.ObjectArray;
import java.util.Iterator;

@Registered
public class StringList implements SizedCollection<String>,
        TypedIterable<String> {

    private GrowableList list = new GrowableList();

    @Override
    public Object getSelf() {
        return this;
    }

    public boolean containsString(String str) {
        return this.list.contains(str);
    }

    @Override
    public void copyInto(ObjectArray array, int index) {

        // An empty list returns before delegating, so neither the destination nor the index is
        // passed on.
        if (this.list.size() == 0) {
            return;
        }

        this.list.copyInto(array, index);
    }

    public int indexOfString(String str) {
        return this.list.indexOf2(str);
    }

    @Override
    public Cursor2 iterator_2() {
        return this.list.iterator_2();
    }

    @Override
    public Iterator iterator() {
        return this.iterator_2();
    }

    @Override
    public int size() {
        return this.list.size();
    }

    public String getString(int index) {
        // Elements come back cast to String.
        return (String) this.list.get4(index);
    }
}
