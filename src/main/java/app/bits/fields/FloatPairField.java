/*
 * Two independent floats on a NibbleRegisterBase, each with a plain getter and setter, and both
 * start at 0.0 until set.
 */
package app.bits.fields;

public class FloatPairField extends NibbleRegisterBase {
  private float first;
  private float second;

  public FloatPairField(Element2 dependentField) {
    super(dependentField);
  }

  public final float getSecond() {
    return second;
  }

  public final float getFirst() {
    return first;
  }

  public final void setFirst(float value) {
    first = value;
  }

  public final void setSecond(float value) {
    second = value;
  }
}
