/*
 * Segment carrying one int counter. setValue overwrites it, and nothing here increments it.
 */
package app.bits.fields;

public class CounterField extends Segment {
  private int value;
  
  public CounterField(Element2 dependencyObject) {
    super(dependencyObject);
  }
  
  public final void setValue(int value) {
    this.value = value;
  }
  
  public final int getValue() {
    return value;
  }
}
