/*
 * An AbstractNode with no fields of its own, built only through the type constructor.
 */
package app.node;

/** Root node. */
public final class RootNode extends AbstractNode {
  /** Constructs a node of type 66. */
  public RootNode() {
    super(66);
  }
}
