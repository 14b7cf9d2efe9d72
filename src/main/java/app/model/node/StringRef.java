/*
 * Iterable collection of strings declaring no further methods.
 */
package app.model.node;

import app.collections2.IterableCollection;

public interface StringRef extends IterableCollection<String> {
}
