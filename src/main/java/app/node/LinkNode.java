/*
 * Stores a position rectangle and start and end points on a ViewNode of type 47. All three objects
 * are created with the node and never replaced, so the getters return live instances whose changes
 * show on the node. Each apply method passes a stored object to a method of the target, so a null
 * target throws NullPointerException.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/** Link-node. */
public final class LinkNode extends ViewNode {
  private Rect2 position = new Rect2();
  private Point2 start = new Point2();
  private Point2 end = new Point2();

  public LinkNode() {
    super(47);
  }

  public LinkNode(TableDirectory parent) {
    super(parent);
  }

  public final Rect2 getPosition() {
    return position;
  }

  /** Calls copyInto on target with start. */
  public final void applyStartTo(Point2 target) {
    target.copyInto(start);
  }

  /** Returns start. */
  public final Point2 getStart() {
    return start;
  }

  /** Calls copyInto on target with end. */
  public final void applyEndTo(Point2 target) {
    target.copyInto(end);
  }

  /** Returns end. */
  public final Point2 getEnd() {
    return end;
  }

  /** Calls copyTo on target with position. */
  public final void applyPositionTo(Rect2 target) {
    target.copyTo(position);
  }
}
