/*
 * Segment whose array is held directly, so getValue and getArray both return that same object.
 */
package app.tree.segment;

public final class ObjectSegment extends Segment {
  private final Object value;

  public ObjectSegment(final Object value, final int offset, final int length) {
    super(offset, length);
    this.value = value;
  }

  @Override
  public final Segment withLength(final int n) {
    return new ObjectSegment(this.value, this.offset, n);
  }

  /**
   * Keeps the window's end fixed. For example, offset 3 and length 5 advanced by 2 becomes offset
   * 5 and length 3; n larger than length gives a negative length.
   */
  @Override
  public final Segment advance(final int n) {
    return new ObjectSegment(this.value, this.offset + n, this.length - n);
  }

  @Override
  public final Object getValue() {
    return this.value;
  }

  @Override
  public final Object getArray() {
    return this.value;
  }
}
