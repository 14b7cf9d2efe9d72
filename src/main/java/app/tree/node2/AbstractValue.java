/*
 * A tree node that holds a text instead of a token: type 0, no line or column until they are set,
 * and token index -1. A node without text is the nil node that only groups its children, so it
 * renders as "nil" and toStringTree lists just the children.
 */
package app.tree.node2;

abstract class AbstractValue extends AbstractTreeNode {

  private final String text;

  private int childIndex = -1;

  private int line;

  private int charPosition;

  protected AbstractValue(final String text) {
    this.text = text;
  }

  @Override
  public String getText() {
    return this.text;
  }

  @Override
  public boolean isNil() {
    return this.text == null;
  }

  @Override
  public int getChildIndex() {
    return this.childIndex;
  }

  @Override
  public void setChildIndex(final int n) {
    this.childIndex = n;
  }

  @Override
  public int getLine() {
    return this.line;
  }

  @Override
  public void setLine(final int n) {
    this.line = n;
  }

  @Override
  public int getCharPosition() {
    return this.charPosition;
  }

  @Override
  public void setCharPosition(final int n) {
    this.charPosition = n;
  }

  @Override
  public int getTokenIndex() {
    return -1;
  }

  @Override
  public TreeNode getLastChild() {
    final int count = this.getChildCount();
    return count == 0 ? null : this.getChild(count - 1);
  }

  @Override
  public String toString() {
    return this.isNil() ? "nil" : this.text;
  }
}
