/*
 * Holds a position rectangle on an AbstractNode2. The rectangle is created in the parent
 * constructor, so it is never null, and applyPositionTo hands it to the target.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/** Filter-Point-node. */
public final class FilterPointNode extends AbstractNode2 {
  private Rect2 position;

  public FilterPointNode(TableDirectory parent) {
    super(parent);
    this.position = new Rect2();
  }

  /** Calls copyTo on target with position. */
  public final void applyPositionTo(Rect2 target) {
    target.copyTo(position);
  }
}
