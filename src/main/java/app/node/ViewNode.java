/*
 * Abstract TableDirectory base for nodes built either from a type code or from a parent.
 */
package app.node;

/** View node. */
public abstract class ViewNode extends TableDirectory {
  /** Constructs node of the given type. */
  protected ViewNode(int type) {
    super(type);
  }

  protected ViewNode(TableDirectory parent) {
    super(parent);
  }
}
