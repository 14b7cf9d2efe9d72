/*
 * Pairs an owned FloatRect buffer with a byte read from the inherited nibble.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;
import app.arrays.TypeUtil;

public class BufferedByteField extends NibbleRegisterBase {
  private FloatRect buffer = new FloatRect();

  public BufferedByteField(Element2 dependencyObject) {
    super(dependencyObject);
  }

  public final FloatRect getBuffer() {
    return buffer;
  }

  public final byte getByteValue() {
    return TypeUtil.toByte(getNibble(), 6);
  }

  /**
   * Runs value.copyTo(buffer), and the held buffer reference itself is never replaced.
   */
  public final void copyBufferTo(FloatRect value) {
    value.copyTo(buffer);
  }
}
