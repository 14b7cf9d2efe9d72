/*
 * Forwards a three-argument call to the owner's writeContents, casting the untyped arguments back to
 * the store, chunk slot and growable stream that the Function3 type names.
 */
package app.storage.mapped;

import app.eps.buffer.ChunkSlot;
import app.tree.function.Function3;
import lib.shared.internal.imaging.engine.core.memory.GrowableBufferStream;

final class BufferReadAdapter extends Function3<MappedFileStore, ChunkSlot, GrowableBufferStream> {
  BufferReadAdapter(ObjectPageStorage owner) { this.owner = owner; }
  private ObjectPageStorage owner;

  @Override
  public final void apply(Object store, Object slot, Object stream) {
    ObjectPageStorage.writeContents(owner, (MappedFileStore)store, (ChunkSlot)slot, (GrowableBufferStream)stream);
  }

}// BufferReadAdapter
