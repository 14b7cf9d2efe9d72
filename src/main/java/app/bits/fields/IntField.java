/*
 * Adds one int value to Node2, stored and returned as given with no validation.
 */
package app.bits.fields;

public class IntField extends Node2 {
  private int value;
  
  public IntField(Element2 dependencyObject) {
    super(dependencyObject);
  }
  
  public final void setValue(int valueToSet) {
    value = valueToSet;
  }
  
  public final int getValue() {
    return value;
  }
}
