/*
 * Segment over a chunk-store slot whose array is returned as stored, with no fallback when the
 * slot holds no value.
 */
package app.tree.segment;

import app.eps.buffer.ChunkSlot;

public final class ValueSegment extends ReferenceSegment {
  public ValueSegment(final LazyHolder backend, final int slot, final int offset, final int length) {
    super(backend, slot, offset, length);
  }

  @Override
  public final Segment withLength(final int n) {
    return new ValueSegment(this.holder, this.index, this.offset, n);
  }

  @Override
  public final Segment advance(final int n) {
    return new ValueSegment(this.holder, this.index, this.offset + n, this.length - n);
  }

  @Override
  public final Object getArray() {
    final ChunkSlot slot = this.holder.backend.chunkStore.getBuffer(this.index);
    // Notifies the store of the access before reading the slot value; the store may act on this
    // before the read.
    this.holder.backend.chunkStore.loadElement(slot, this.index);
    return slot.getValue();
  }
}
