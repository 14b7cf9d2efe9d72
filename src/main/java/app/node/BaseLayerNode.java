/*
 * Abstract TableDirectory layer whose subclasses are built either with the fixed type 14 or from a
 * parent node.
 */
package app.node;

/** Base layer node implementation. */
public abstract class BaseLayerNode extends TableDirectory {
  /** Always uses type 14; the argument is ignored. */
  public BaseLayerNode(int type) {
    super(14);
  }

  public BaseLayerNode(TableDirectory parent) {
    super(parent);
  }
}
