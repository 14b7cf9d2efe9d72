/*
 * Bridges a five-argument callback to RawPageStorage.writePage, casting each Object argument to
 * the store, page index, value, map mode and buffer accessor; an argument of another type fails at
 * its cast.
 */
package app.storage.mapped;

import java.nio.channels.FileChannel;

import app.tree.function.Function5;

final class MapModeWriteAdapter extends Function5<MappedFileStore, Integer, Object, FileChannel.MapMode, RawPageStorage.BufferAccessor> {
  MapModeWriteAdapter(RawPageStorage owner) { this.owner = owner; }
  private RawPageStorage owner;

  @Override
  public final void apply(Object store, Object index, Object value, Object mode, Object accessor) {
    owner.writePage((MappedFileStore)store, (Integer)index, value, (FileChannel.MapMode)mode, (RawPageStorage.BufferAccessor)accessor);
  }

}// MapModeWriteAdapter
