/*
 * Holds a float weights array and a Bounds segments array, each set and returned by reference.
 */
package app.anim;

/** Segments with weights. */
public final class SegmentList extends Element
{
    private float[] weights;
    private Bounds[] segments;
  public final float[] getWeights() {   
      return weights;
  }

  public final void setSegments(Bounds[] ls) {   
      segments = ls;
  }

  /**
   * Nothing ties the length of weights to the length of segments.
   */
  public final void setWeights(float[] fs) {   
      weights = fs;
  }
  public final Bounds[] getSegments() {   
      return segments;
  }
}
