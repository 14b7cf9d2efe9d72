/*
 * Iterable collection of Labeled items that also reports a long length.
 */
package app.model.node;

import app.collections2.IterableCollection;

public interface LengthedEntry extends IterableCollection<Labeled> {
   long getLength();
}
