/*
 * Ties a Property source, such as an IntervalState, to an integer count on a BoundComponent.
 */
package app.anim;

/** Holds a source and a count. */
public final class CounterSource extends BoundComponent
{
    private Property source;
    private int count;
  public final void setSource(Property l) {   
      source = l;
  }
  public final Property getSource() {   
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
