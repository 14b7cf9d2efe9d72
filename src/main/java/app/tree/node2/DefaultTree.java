/*
 * Tree value created with no text, passing null to AbstractValue.
 */
package app.tree.node2;

public class DefaultTree extends AbstractValue {

  public DefaultTree() {
    super(null);
  }
}
