/*
 * Tree value holding the given string, passed to AbstractValue.
 */
package app.tree.node2;

final class TextNode extends AbstractValue {

  public TextNode(final String str) {
    super(str);
  }
}
