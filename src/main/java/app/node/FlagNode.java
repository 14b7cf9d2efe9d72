/*
 * Holds one int flag on an AbstractNode built from a parent; the flag stays 0 until setValue.
 */
package app.node;

/** Flag node. */
public final class FlagNode extends AbstractNode {
  private int value;

  public FlagNode(TableDirectory parent) {
    super(parent);
  }

  /** Getter for flag-value. */
  public final int getValue() {
    return value;
  }

  /** Setter for flag-value. */
  public final void setValue(int value) {
    this.value = value;
  }
}
