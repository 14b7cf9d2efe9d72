/*
 * Creates Hashtable2 instances that compare string keys while ignoring case.
 */
package app.collections.list;

import app.collections.Hashtable2;
import app.array2.AbstractStringComparator;

public class CollectionFactory {

    public static Hashtable2 newList() {

        return new Hashtable2(AbstractStringComparator.newIgnoreCase());
    }
}
