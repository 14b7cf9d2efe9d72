/*
 * Forwards a three-argument call to the owner's reserveSpace, casting the arguments to store, chunk
 * slot and stream; the owner is set once at construction and never replaced.
 */
package app.storage.mapped;

import app.eps.buffer.ChunkSlot;
import app.tree.function.Function3;
import lib.shared.internal.imaging.engine.core.memory.GrowableBufferStream;

final class BufferSyncAdapter extends Function3<MappedFileStore, ChunkSlot, GrowableBufferStream> {
  BufferSyncAdapter(ObjectPageStorage owner) { this.owner = owner; }
  private ObjectPageStorage owner;

  @Override
  public final void apply(Object store, Object slot, Object stream) {
    ObjectPageStorage.reserveSpace(owner, (MappedFileStore)store, (ChunkSlot)slot, (GrowableBufferStream)stream);
  }

}// BufferSyncAdapter
