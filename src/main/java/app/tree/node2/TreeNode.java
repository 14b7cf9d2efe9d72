/*
 * Contract for a tree node: its type, text and source position, a parent link, an indexed list of
 * children and a text rendering of the tree.
 */
package app.tree.node2;

public interface TreeNode {
  int getType();

  void setChildIndex(int n);

  int getChildIndex();

  int getCharPosition();

  /** The column of the node in its source text; the same as getCharPosition. */
  int getColumn();

  /** The character index of the node in its line; the same as getCharPosition. */
  int getCharIndex();

  /** The node's own text as it stood in the source. */
  String toSourceString();

  int getLine();

  void setParent(TreeNode v);

  TreeNode getParent();

  TreeNode getChild(int n);

  int getTokenIndex();

  String getText();

  void addChild(TreeNode child);

  void setLine(int n);

  void setCharPosition(int n);

  TreeNode getLastChild();

  String toStringTree();

  /**
   * A nil node only groups children; when added to another node, its children are added in its
   * place.
   */
  boolean isNil();

  Object deleteChild(int n);

  int getTokenStart();

  int getChildCount();
}
