/*
 * Holds one Tagged child, such as a Ramp or a Mixer, and an integer depth.
 */
package app.anim;

/** Tree node holding a child and depth. */
public final class TreeNode extends BoundComponent
{
    private Tagged child;
    private int depth;
  public final void setChild(Tagged tagged) {   
      child = tagged;
  }
  public final Tagged getChild() {   
      return child;
  }
  public final int getDepth() {   
      return depth;
  }
  /**
   * depth is stored without range checks.
   */
  public final void setDepth(int i) {   
      depth = i;
  }
}
