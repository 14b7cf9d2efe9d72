/*
 * Ties a FontMetrics2 source, such as an IntervalState, to an integer count on a BoundComponent.
 */
package app.anim;

/** Holds a source and a count. */
public final class CounterSource extends BoundComponent
{
    private FontMetrics2 source;
    private int count;
  public final void setSource(FontMetrics2 l) {   
      source = l;
  }
  public final FontMetrics2 getSource() {   
      return source;
  }
  public final int getCount() {   
      return count;
  }

  /**
   * count accepts any int, including negatives.
   */
  public final void setCount(int i) {   
      count = i;
  }
}
