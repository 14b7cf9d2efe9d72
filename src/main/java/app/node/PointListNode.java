/*
 * Keeps a Size of points on a ValueNode2 of type 11; the Size is created once and getPoints
 * returns that live instance, not a copy.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

/** Point-list node. */
public final class PointListNode extends ValueNode2 {
  private Size points = new Size();

  public PointListNode() {
    super(11);
  }

  public PointListNode(TableDirectory parent) {
    super(parent);
  }

  /** Get point-list. */
  public final Size getPoints() {
    return points;
  }

  /** Calls copyTo on target with the point-list. */
  public final void applyPointsTo(Size target) {
    target.copyTo(points);
  }
}
