/*
 * Walks the items of a collection once. dispose releases what the walk holds; most enumerators
 * hold nothing.
 */
package app.array2;

import java.util.Iterator;

public interface Enumerator<T> extends Iterator<T> {

    default void dispose() {
    }
}
