/*
 * Holds a level, a parent link and a fixed-size array of PixOrCopy entries, with plain getters and
 * setters.
 */
package app.codec.huffman;

/**
 * Node holding an array of PixOrCopy entries, a level and a link to another node.
 */
public class TreeNode {
  private int level;
  private TreeNode parent;
  private PixOrCopy[] children;

  TreeNode(int max) {
    // The array length is fixed here and its entries start null.
    children = new PixOrCopy[max];
  }

  final int getLevel() {
    return level;
  }

  final void setLevel(int value) {
    level = value;
  }

  final void setParent(TreeNode parent) {
    this.parent = parent;
  }

  final PixOrCopy[] getChildren() {
    return children;
  }

  final TreeNode getParent() {
    return parent;
  }
}
