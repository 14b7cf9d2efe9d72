/*
 * Gives TableDirectory subclasses an int value that defaults to 0 and has final accessors, plus an
 * overridable compute that throws NotImplementedException unless a subclass replaces it.
 */
package app.node;

import psd.error.NotImplementedException;

/** Base-node implementation of a "value node". */
public abstract class AbstractValueNode extends TableDirectory {
  private int value;

  /** Constructs value-node with given parent. */
  protected AbstractValueNode(TableDirectory parent) {
    super(parent);
  }

  /** Returns current value stored in this node. */
  public final int getValue() {
    return value;
  }

  /** Not implemented in this class; always throws. */
  public int compute() {
    throw new NotImplementedException();
  }

  /** Sets this node's current value. */
  public final void setValue(int value) {
    this.value = value;
  }
}
