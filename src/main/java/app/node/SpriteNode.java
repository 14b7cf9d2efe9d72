/*
 * Carries a sprite's index, scale, opacity, material label and position rectangle for a ViewNode
 * of type 83. The numbers start at 0 and the material at null, and the setters store values
 * without range checks, so opacity or scale may be negative or above 1.
 */
package app.node;

import app.codec.model.Label;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/** Sprite-node. */
public final class SpriteNode extends ViewNode {
  private float scale;
  private int index;
  private Label material;

  private float opacity;

  /**
   * The rectangle exists from construction and is never reassigned, so callers of getPosition
   * share it with this node.
   */
  private Rect2 position = new Rect2();

  public SpriteNode() {
    super(83);
  }

  public SpriteNode(TableDirectory parent) {
    super(parent);
  }

  /** Getter for index. */
  public final int getIndex() {
    return this.index;
  }

  /** Getter for material. */
  public final Label getMaterial() {
    return material;
  }

  /** Contains current position of sprite. */
  public final Rect2 getPosition() {
    return position;
  }

  /** Setter for index-value of this sprite. */
  public final void setIndex(int index) {
    this.index = index;
  }

  /** Setter for sprite scale. */
  public final void setScale(float scale) {
    this.scale = scale;
  }

  /** Getter for sprite scale. */
  public final float getScale() {
    return this.scale;
  }

  /** Setter for material of sprite. */
  public final void setMaterial(Label value) {
    material = value;
  }

  public final float getOpacity() {
    return this.opacity;
  }

  public final void setOpacity(float f) {
    this.opacity = f;
  }

  /** Calls copyTo on target with position. */
  public final void applyPositionTo(Rect2 target) {
    target.copyTo(position);
  }
}
