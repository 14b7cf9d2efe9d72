/*
 * Keeps a single position rectangle on a ViewNode of type 64; the rectangle is never replaced, so
 * getPosition exposes the live instance.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class PointNode extends ViewNode {
  private Rect2 position = new Rect2();

  public PointNode() {
    super(64);
  }

  public PointNode(TableDirectory parent) {
    super(parent);
  }

  public final Rect2 getPosition() {
    return position;
  }

  /** Calls copyTo on target with position. */
  public final void applyPositionTo(Rect2 target) {
    target.copyTo(position);
  }
}
