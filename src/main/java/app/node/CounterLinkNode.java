/*
 * Holds one int on a ValueNode2 built only from a parent; the value stays 0 until setValue
 * replaces it.
 */
package app.node;

/** Counter link node. */
public final class CounterLinkNode extends ValueNode2 {
  private int value;

  public CounterLinkNode(TableDirectory parent) {
    super(parent);
  }

  /** Get value of counter. */
  public final int getValue() {
    return value;
  }

  /** Sets value of counter. */
  public final void setValue(int value) {
    this.value = value;
  }
}
