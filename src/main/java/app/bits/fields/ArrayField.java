/*
 * Stores a MutableRectangle array by reference and decodes parts of the inherited flags.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutableRectangle;

public class ArrayField extends RegisterSubBase {
  private MutableRectangle[] elements;

  public ArrayField(Element2 dependencyObject) {
    super(dependencyObject);
  }

  public final void setElements(MutableRectangle[] value) {
    elements = value;
  }

  // Lower 15 bits of the flags.
  public final short getShortValue() {
    // Flags 0x8123 give 0x0123, so the result is never negative.
    return (short)(getFlags() & 0x7FFF);
  }

  // Tests bit 7 (0x80) of the flags.
  public final boolean isHighBitSet() {
    // Flags 0x0080 give true, and 0x007F give false.
    return ((getFlags() & 0x80) > 0) ? true : false;
  }
}
