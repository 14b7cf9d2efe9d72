/*
 * Accepts only zero when writing the inherited flags, and reads pass through to the base
 * unchanged.
 */
package app.bits.fields;

import psd.error.ArgumentOutOfRangeException;

public class ZeroCheckedShortField2 extends FieldBase {
  public ZeroCheckedShortField2(Element2 dependencyObject) {
    super(dependencyObject);
  }

  @Override
  public short getFlags() {
    return super.getFlags();
  }

  @Override
  public void setFlags(short flags) {
    // A nonzero value throws before super.setFlags, so a rejected write leaves the flags as they
    // were.
    if (flags != 0) {
      throw new ArgumentOutOfRangeException("value");
    }
    super.setFlags(flags);
  }
}
