/*
 * Binds a ColorData pose, a FloatVector parent and a Matrix target through plain accessors.
 */
package app.anim;

import drawing.paint.Matrix;

/** Holds a pose, a parent and a target transform. */
public final class PoseBinding extends Element
{
    private ColorData pose;
    private FloatVector parent;
    private Matrix target;
  /**
   * setChild writes the target field, so its value comes back from getTarget.
   */
  public final void setChild(Matrix i) {   
      target = i;
  }

  public final void setParent(FloatVector p) {   
      parent = p;
  }

  public final void setPose(ColorData p) {   
      pose = p;
  }
  public final Matrix getTarget() {   
      return target;
  }
  public final FloatVector getParent() {   
      return parent;
  }

  public final ColorData getPose() {   
      return pose;
  }
}
