/*
 * Segment over a chunk-store slot that may not have an array yet. Such a slot falls back to the
 * holder's shared value.
 */
package app.tree.segment;

import app.eps.buffer.ChunkSlot;

public final class DeferredSegment extends ReferenceSegment {
  public DeferredSegment(final LazyHolder backend, final int slot, final int offset, final int length) {
    super(backend, slot, offset, length);
  }

  @Override
  public final Segment withLength(final int n) {
    return new DeferredSegment(this.holder, this.index, this.offset, n);
  }

  @Override
  public final Segment advance(final int n) {
    return new DeferredSegment(this.holder, this.index, this.offset + n, this.length - n);
  }

  @Override
  public final Object getArray() {
    // The store prepares the slot before its value is read, so the null check below sees the
    // prepared state.
    final ChunkSlot slot = this.holder.backend.chunkStore.getBuffer(this.index);
    this.holder.backend.chunkStore.loadBuffer(slot, this.index);
    // an empty slot falls back to the holder's shared value
    if (slot.getValue() == null) {
      return this.holder.resolve();
    }
    return slot.getValue();
  }
}
