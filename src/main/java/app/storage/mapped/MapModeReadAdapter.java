/*
 * Forwards a five-argument call to the owner's writePage, casting the arguments to the store, page
 * index, value, map mode and buffer accessor before passing them on unchanged.
 */
package app.storage.mapped;

import java.nio.channels.FileChannel;

import app.tree.function.Function5;

final class MapModeReadAdapter extends Function5<MappedFileStore, Integer, Object, FileChannel.MapMode, RawPageStorage.BufferAccessor> {
  MapModeReadAdapter(RawPageStorage owner) { this.owner = owner; }
  private RawPageStorage owner;

  @Override
  public final void apply(Object store, Object index, Object value, Object mode, Object accessor) {
    owner.writePage((MappedFileStore)store, (Integer)index, value, (FileChannel.MapMode)mode, (RawPageStorage.BufferAccessor)accessor);
  }

}// MapModeReadAdapter
