/*
 * Segments whose array sits in a slot of the chunk store. The holder's backend owns that store,
 * and the index field picks the slot.
 */
package app.tree.segment;

public abstract class ReferenceSegment extends Segment {
  protected final LazyHolder holder;
  protected final int index;

  protected ReferenceSegment(final LazyHolder holder, final int index, final int offset, final int length) {
    super(offset, length);
    this.holder = holder;
    this.index = index;
  }

  /**
   * Returns the slot object from the chunk store, not the array that subclasses extract from that
   * slot.
   */
  @Override
  public Object getValue() {
    return holder.backend.chunkStore.getBuffer(index);
  }
}
