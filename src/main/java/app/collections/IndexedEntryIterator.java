/*
 * A cursor that also exposes the current entry, key and value.
 */
package app.collections;

public interface IndexedEntryIterator<T> extends Cursor2<T>{
    MapEntry getEntry();
    Object getKey();
    Object getValue();
}
