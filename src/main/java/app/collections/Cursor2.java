/*
 * An Iterator that declares hasNext and next a second time.
 */
package app.collections;

import java.util.Iterator;

//contains next, and has Next methods
public interface Cursor2<T> extends Iterator<T>{
    boolean hasNext();
    T next();
}
