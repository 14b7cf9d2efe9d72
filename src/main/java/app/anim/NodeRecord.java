/*
 * Pairs an owner Matrix with PathData info; IntervalState keeps one of these as its state.
 */
package app.anim;

import drawing.paint.Matrix;

/** Node record with an owner matrix and path data. */
public final class NodeRecord extends Element
{
    private Matrix owner;
    private PathData info;

  public final void setOwner(Matrix matrix) {   
      owner = matrix;
  }

  /**
   * info is stored by reference and stays null until set.
   */
  public final void setInfo(PathData data) {   
      info = data;
  }
  public final PathData getInfo() {   
      return info;
  }
  public final Matrix getOwner() {   
      return owner;
  }
}
