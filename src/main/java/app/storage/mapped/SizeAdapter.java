/*
 * Declares a two-argument function type whose constructor discards the given owner.
 */
package app.storage.mapped;

import app.tree.function.Function2;

final class SizeAdapter extends Function2<MappedFileStore, Long> {
  SizeAdapter(RawPageStorage owner) { }

}// SizeAdapter
