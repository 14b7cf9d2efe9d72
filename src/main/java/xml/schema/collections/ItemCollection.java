/*
 * A read view of an ordered collection of schema objects, such as the schema documents a
 * NodeRegistry holds: it is counted and iterated in the order the objects were added, and its
 * iterator does not remove.
 */
package xml.schema.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ItemCollection implements Iterable {

    final ArrayList<Object> items = new ArrayList<Object>();

    public int size() {
        return items.size();
    }

    @Override
    public Iterator iterator() {
        return Collections.unmodifiableList(items).iterator();
    }
}
