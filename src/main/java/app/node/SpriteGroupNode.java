/*
 * Carries a sprite group's index, scale, opacity, material label and position rectangle for a
 * ViewNode of type 84. Every field is read and written directly with no checks, so the numbers
 * start at 0 and the material stays null until set.
 */
package app.node;

import app.codec.model.Label;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/** Sprite group node. */
public final class SpriteGroupNode extends ViewNode {

  private int index;
  private float scale;
  private float opacity;
  private Label material;
  /**
   * The rectangle is created once and never replaced, so getPosition hands out the live instance
   * and changes made through it show on this node.
   */
  private Rect2 position = new Rect2();

  public SpriteGroupNode() {
    super(84);
  }

  public SpriteGroupNode(TableDirectory parent) {
    super(parent);
  }

  /** Getter for index. */
  public final int getIndex() {
    return this.index;
  }

  public final Label getMaterial() {
    return this.material;
  }

  public final Rect2 getPosition() {
    return this.position;
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  public final void setScale(float scale) {
    this.scale = scale;
  }

  public final float getScale() {
    return this.scale;
  }

  /** Calls copyTo on target with position. */
  public final void applyPositionTo(Rect2 target) {
    target.copyTo(this.position);
  }

  public final float getOpacity() {
    return this.opacity;
  }

  public final void setOpacity(float f) {
    this.opacity = f;
  }

  public final void setMaterial(Label value) {
    this.material = value;
  }
}
