/*
 * Holds a single int on a Segment, and the setter stores any value, including negatives,
 * unchanged.
 */
package app.bits.fields;

public class IntValueField extends Segment {
  private int value;
  
  public IntValueField(Element2 dependentField) {
    super(dependentField);
  }
  
  public final void setValue(int value) {
    this.value = value;
  }
  
  public final int getValue() {
    return value;
  }
}
