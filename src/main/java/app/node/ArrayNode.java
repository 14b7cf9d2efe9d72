/*
 * Holds a position rectangle and an array of Point2 segments for a ViewNode of type 2. The
 * segments stay null until set, and the array is stored and returned as given, so a caller's edits
 * to it show here.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/** Array-node. */
public final class ArrayNode extends ViewNode {
  private Rect2 position = new Rect2();
  private Point2[] segments;

  public ArrayNode() {
    super(2);
  }

  public ArrayNode(TableDirectory parent) {
    super(parent);
  }

  /** Setter for segments. */
  public final void setSegments(Point2[] value) {
    segments = value;
  }

  /** Getter for position. */
  public final Rect2 getPosition() {
    return position;
  }

  /** Calls copyTo on target with position. */
  public final void applyPositionTo(Rect2 target) {
    target.copyTo(position);
  }

  /** Getter for segments. */
  public final Point2[] getSegments() {
    return segments;
  }
}
