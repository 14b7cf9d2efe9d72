/*
 * Holds a position rectangle, an index and a TableSection for a ViewNode of type 74. The rectangle
 * is created once and getPosition returns it live, while the section stays null and the index 0
 * until set.
 */
package app.node;

import app.codec.model.TableSection;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/** Timer-node. */
public final class TimerNode extends ViewNode {
  private Rect2 position = new Rect2();
  private int index;
  private TableSection sprite;

  public TimerNode() {
    super(74);
  }

  public TimerNode(TableDirectory parent) {
    super(parent);
  }

  /** Getter for index. */
  public final int getIndex() {
    return index;
  }

  /** Contains current position. */
  public final Rect2 getPosition() {
    return position;
  }

  /** The timer-section. */
  public final TableSection getSprite() {
    return sprite;
  }

  /** Calls copyTo on target with position. */
  public final void applyPositionTo(Rect2 target) {
    // A null target throws NullPointerException before the position is used.
    target.copyTo(position);
  }

  /** Setter for index-value. */
  public final void setIndex(int index) {
    this.index = index;
  }

  /** Setter for the timer-section. */
  public final void setSprite(TableSection value) {
    sprite = value;
  }
}
