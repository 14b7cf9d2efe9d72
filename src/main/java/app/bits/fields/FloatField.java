/*
 * Holds a float that is set and read directly, and separately derives an int from pushState
 * through TypeUtil.toInt. getBitsValue does not read the stored float.
 */
package app.bits.fields;

import app.arrays.TypeUtil;

public class FloatField extends RegisterSubBase {
  private float value;

  public FloatField(Element2 dependentField) {
    super(dependentField);
  }

  public final void setValue(float value) {
    this.value = value;
  }

  public final float getValue() {
    return value;
  }

  public final int getBitsValue() {
    return TypeUtil.toInt(pushState(), 6);
  }
}
