/*
 * Wraps a single int on a Segment, stored and returned exactly as given.
 */
package app.bits.fields;

public class IntWrapperField extends Segment {
  private int value;
  
  public IntWrapperField(Element2 dependentField) {
    super(dependentField);
  }
  
  public final void setValue(int valueToSet) {
    value = valueToSet;
  }
  
  public final int getValue() {
    return value;
  }
}
