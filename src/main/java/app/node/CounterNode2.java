/*
 * Holds one int counter on a ValueNode2; the no-arg constructor passes type 20, and the value
 * starts at 0 and changes only through setValue.
 */
package app.node;

/** Counter-node that stores an integer value. */
public final class CounterNode2 extends ValueNode2 {
  private int value;

  public CounterNode2() {
    super(20);
  }

  public CounterNode2(TableDirectory parent) {
    super(parent);
  }

  /** Getter for value. */
  public final int getValue() {
    return value;
  }

  /** Setter for value. */
  public final void setValue(int value) {
    this.value = value;
  }
}
