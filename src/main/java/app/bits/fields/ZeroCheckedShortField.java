/*
 * Lets only zero be written to the inherited flags, while reads go straight to the base.
 */
package app.bits.fields;

import psd.error.ArgumentOutOfRangeException;

public class ZeroCheckedShortField extends FieldBase {
  public ZeroCheckedShortField(Element2 dependentField) {
    super(dependentField);
  }

  @Override
  public short getFlags() {
    return super.getFlags();
  }

  @Override
  public void setFlags(short flags) {
    // Any nonzero value throws before super.setFlags runs, so the stored flags stay unchanged.
    if (flags != 0) {
      throw new ArgumentOutOfRangeException("value");
    }
    super.setFlags(flags);
  }
}
