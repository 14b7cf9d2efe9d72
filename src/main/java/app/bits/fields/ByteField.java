/*
 * Exposes the inherited nibble as a byte through TypeUtil.toByte with argument 6.
 */
package app.bits.fields;

import app.arrays.TypeUtil;

public class ByteField extends NibbleRegisterBase {
  public ByteField(Element2 dependencyObject) {
    super(dependencyObject);
  }

  public final byte getValue() {
    return TypeUtil.toByte(getNibble(), 6);
  }
}
