/*
 * Holds an int array and a separate size on a BaseLayerNode. setSize never resizes or checks the
 * array, and values stays null until setValues.
 */
package app.node;

/** Integer array node. */
public final class IntArrayNode extends BaseLayerNode {
  private int size;
  private int[] values;

  public IntArrayNode() {
    super(14);
  }

  public IntArrayNode(TableDirectory parent) {
    super(parent);
  }

  /** Setter for size. */
  public final void setSize(int value) {
    size = value;
  }

  /** Getter for content. */
  public final int[] getValues() {
    return values;
  }

  /** Setter for content. */
  public final void setValues(int[] value) {
    values = value;
  }

  /** Getter for size. */
  public final int getSize() {
    return size;
  }
}
