/*
 * Cursor over a GrowableList of CacheKey entries that also offers typed accessors; remove always
 * throws NotSupportedException.
 */
package app.cache;

import app.array2.TypeBase;
import app.collections.Cursor2;
import app.collections.GrowableList;
import psd.error.NotSupportedException;

public final class EntryIterator implements Cursor2 {
 private Cursor2 iterator;

 EntryIterator(GrowableList entries) {
 iterator = entries.iterator_2();
 }

 /**
  * Every accessor advances the cursor, so calling nextName and then nextValue reads two different
  * entries.
  */
 public final TypeBase nextName() {
     return this.nextEntry().getOwner();
 }

 public final CacheKey nextEntry() {
 return (CacheKey)iterator.next();
 }

 public final String nextTypeName() {
     return this.nextEntry().getKeyName();
 }

 public final Object nextValue() {
     return this.nextEntry().getValue();
 }

 public final boolean hasNext() {
 return iterator.hasNext();
 }

 public final Object next() {
 return this.nextEntry();
 }

 public final void remove() {
 throw new NotSupportedException();
 }

}
