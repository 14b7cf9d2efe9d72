/*
 * Immutable bundle of two segments and an int index, stored exactly as passed.
 */
package app.tree.segment;

public final class SegmentPair {
  public final Segment first;
  public final Segment second;
  public final int index;

  public SegmentPair(final Segment first, final Segment second, final int index) {
    this.first = first;
    this.second = second;
    this.index = index;
  }
}
