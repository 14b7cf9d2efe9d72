/*
 * Holds one int offset on a ValueNode2 of type 58, defaulting to 0 and changed only through
 * setValue.
 */
package app.node;

/** Offset node. */
public final class OffsetNode2 extends ValueNode2 {
  private int value;

  public OffsetNode2() {
    super(58);
  }

  public OffsetNode2(TableDirectory parent) {
    super(parent);
  }

  /** Getter for offset value. */
  public final int getValue() {
    return value;
  }

  /** Setter for offset value. */
  public final void setValue(int value) {
    this.value = value;
  }
}
