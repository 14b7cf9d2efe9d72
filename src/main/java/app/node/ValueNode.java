/*
 * Gives TableDirectory subclasses one int value that defaults to 0; both accessors are final, so
 * subclasses cannot change how it is stored.
 */
package app.node;

/** Base-node implementation of a "value node". */
public abstract class ValueNode extends TableDirectory {
  private int value;

  /** Constructs value-node with given parent. */
  protected ValueNode(TableDirectory parent) {
    super(parent);
  }

  /** Returns current value stored in this node. */
  public final int getValue() {
    return value;
  }

  /** Sets this node's current value. */
  public final void setValue(int value) {
    this.value = value;
  }
}
