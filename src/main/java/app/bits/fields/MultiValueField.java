/*
 * Plain holder for width, height, scale, offset and a nested ObjectArray on top of Node2, plus a
 * view of flag 14. Each setter stores its argument unchanged, so no range or null checks apply.
 */
package app.bits.fields;

import app.array2.ObjectArray;

public class MultiValueField extends Node2 {
  /**
   * setWidth2/getWidth and setHeight2/getHeight3 are matching pairs despite their differing
   * suffixes.
   */
  private int width4;
  
  private int height;
  private float scale;
  private int offset;
  
  private ObjectArray nested;

  public MultiValueField(Element2 dependentField) {
    super(dependentField);
  }

  public final boolean isEnabled() {
    return hasFlag(14);
  }

  public final void setHeight2(int value) {
    height = value;
  }

  public final void setScale(float value) {
    scale = value;
  }

  public final int getWidth() {
    return width4;
  }

  public final ObjectArray getNested() {
    return nested;
  }

  public final void setNested(ObjectArray value) {
    nested = value;
  }

  public final float getScale() {
    return scale;
  }

  public final void setOffset(int value) {
    offset = value;
  }

  public final void setWidth2(int value) {
    width4 = value;
  }

  public final int getOffset() {
    return offset;
  }

  public final int getHeight3() {
    return height;
  }
}
