/*
 * Holds two Link references, first and second, which are set and read independently; either may
 * stay null.
 */
package app.anim;

/** Pair of links. */
public final class BonePair extends Element
{
    private Link first;
    private Link second;
  public final void setSecond(Link link) {   
      second = link;
  }
  public final void setFirst(Link link) {   
      first = link;
  }
  public final Link getSecond() {   
      return second;
  }

  public final Link getFirst() {   
      return first;
  }
}
