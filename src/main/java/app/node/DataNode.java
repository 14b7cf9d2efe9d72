/*
 * Adds a byte array and a separate length to ValueNode's int. setLength neither checks nor trims
 * the array, and setData stores the array it is given without copying.
 */
package app.node;

/** Data node. */
public final class DataNode extends ValueNode {
  private int length;
  private byte[] data;

  public DataNode(TableDirectory parent) {
    super(parent);
  }

  /** Getter for data length. */
  public final int getLength() {
    return length;
  }

  /** Setter for data length. */
  public final void setLength(int value) {
    length = value;
  }

  /** Setter for data. */
  public final void setData(byte[] value) {
    data = value;
  }

  /** Getter for data. */
  public final byte[] getData() {
    return data;
  }
}
