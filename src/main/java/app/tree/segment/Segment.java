/*
 * Describes a window of offset and length over a backing array. Subclasses supply the array and
 * build narrowed copies through withLength and advance.
 */
package app.tree.segment;

import java.lang.reflect.Array;

public abstract class Segment {
  public final int offset;
  public final int length;

  protected Segment(final int offset, final int length) {
    this.offset = offset;
    this.length = length;
  }

  public abstract Segment withLength(int n);

  public abstract Segment advance(int n);

  public abstract Object getValue();

  /**
   * True only when the window starts at 0 and spans the whole array. getArray is called on every
   * check, so the subclass's slot lookup runs each time.
   */
  public final boolean isShared() {
    return this.offset == 0 && this.length == Array.getLength(getArray());
  }

  public abstract Object getArray();
}
