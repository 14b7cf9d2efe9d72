/*
 * Holds an int value and an owned FloatRect buffer, and reports flags 14 and 15 separately through
 * isEnabled14 and isEnabled15.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;

public class ObjectRefField extends Node2 {
  private int value;

  private FloatRect buffer = new FloatRect();

  public ObjectRefField(Element2 dependentField) {
    super(dependentField);
  }

  public final FloatRect getBuffer() {
    return buffer;
  }

  public final void setValue(int value) {
    this.value = value;
  }

  public final boolean isEnabled14() {
    return hasFlag(14);
  }
  
  public final int getValue() {
    return value;
  }
  
  public final boolean isEnabled15() {
    return hasFlag(15);
  }

  public final void copyBufferTo(FloatRect value) {
    // The argument's copyTo receives the held buffer, and this object keeps the same buffer
    // instance throughout.
    value.copyTo(buffer);
  }
}
