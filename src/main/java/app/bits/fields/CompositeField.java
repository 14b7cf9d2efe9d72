/*
 * Holds width, offset and two FloatRect buffers created with the object, plus flag 14 through
 * isEnabled. The buffers are never reassigned: the getters return the live objects, and the copy
 * methods pass them to the argument's copyTo.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;

public class CompositeField extends Node2 {
  /**
   * Set by setWidth3 and read by getWidth.
   */
  private int width5;
  private int offset;

  private FloatRect first = new FloatRect();
  private FloatRect second = new FloatRect();

  public CompositeField(Element2 dependentField) {
    super(dependentField);
  }

  public final FloatRect getFirst() {
    return first;
  }

  public final boolean isEnabled() {
    return hasFlag(14);
  }

  public final void setOffset(int value) {
    offset = value;
  }

  public final void setWidth3(int value) {
    width5 = value;
  }

  public final void copySecondTo(FloatRect value) {
    value.copyTo(second);
  }

  public final int getWidth() {
    return width5;
  }

  public final FloatRect getSecond() {
    return second;
  }

  public final void copyFirstTo(FloatRect value) {
    value.copyTo(first);
  }

  public final int getOffset() {
    return offset;
  }
}
