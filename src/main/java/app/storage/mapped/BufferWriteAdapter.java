/*
 * Forwards a three-argument call to the owning ObjectPageStorage's readContents, casting the untyped
 * arguments to a store, an integer page index and a chunk slot.
 */
package app.storage.mapped;

import app.eps.buffer.ChunkSlot;
import app.tree.function.Function3;

final class BufferWriteAdapter extends Function3<MappedFileStore, Integer, ChunkSlot> {
  BufferWriteAdapter(ObjectPageStorage owner) { this.owner = owner; }
  private ObjectPageStorage owner;

  @Override
  public final void apply(Object store, Object index, Object slot) {
    ObjectPageStorage.readContents(owner, (MappedFileStore)store, (Integer)index, (ChunkSlot)slot);
  }

}// BufferWriteAdapter
