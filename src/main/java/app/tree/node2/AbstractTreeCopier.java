/*
 * Base tree adapter that builds, copies and restructures nodes through abstract hooks. The hooks
 * cover making a node from an id and name, wrapping a face, and reading or setting type, data and
 * children. copy recursively duplicates a node and its children. attachTo and unwrapRoot reshape
 * trees around nil grouping nodes. create and createEmpty both go through wrap, and create casts
 * the result to TreeNode.
 */
package app.tree.node2;

import app.tree.node2.Font2;
import font.face.FallbackFont;
import font.face.FontFace;
import font.face.IndexedFace;
import psd.error.RuntimeFailureException;

abstract class AbstractTreeCopier implements TreeAdapter {
  private int nextId;

  AbstractTreeCopier() {
    this.nextId = 1;
  }

  public abstract FontFace newNode(final int id, final String name);

  public Object copy(final Object node, final Object parent) {
    if (node == null) {
      return null;
    }
    // Each copied node gets the source node's type and the given parent as its data. Its children
    // are copied depth first and appended in their original order.
    final Object oldNode = this.duplicate(node);
    this.setType(oldNode, this.getType(node));
    this.setData(oldNode, parent);
    for (int n = this.countChildren(node), i = 0; i < n; ++i) {
      // The source node, not its copy, is passed as the parent argument for each child's copy.
      this.appendChild(oldNode, this.copy(this.getChild(node, i), node));
    }
    return oldNode;
  }

  public abstract int getType(final Object readable);

  public abstract void setType(final Object node, final int n);

  @Override
  public Object create(final int id, final String name) {
    // wrap must return a TreeNode here, or the cast throws ClassCastException.
    return (TreeNode) this.wrap(this.newNode(id, name));
  }

  public abstract Object getChild(final Object readable, final int n);

  @Override
  public Object attachTo(final Object node, final Object parentTree) {
    TreeNode tree = (TreeNode) node;
    final TreeNode parentTreeNode = (TreeNode) parentTree;
    // With no second tree, the first is returned unchanged.
    if (parentTree == null) {
      return node;
    }
    // A nil first node with exactly one child is replaced by that child. With several children it
    // throws; with none the nil node itself is kept.
    if (tree.isNil()) {
      final int n = tree.getChildCount();
      if (n == 1) {
        tree = tree.getChild(0);
      } else if (n > 1) {
        throw new RuntimeFailureException("more than one node as root (TODO: make exception hierarchy)");
      }
    }
    // The second tree becomes the last child of the chosen node, and that node is returned.
    tree.addChild(parentTreeNode);
    return tree;
  }

  public abstract int countChildren(final Object readable);

  @Override
  public Object createEmpty() {
    return this.wrap(null);
  }

  @Override
  public abstract Object duplicate(final Object readable);

  @Override
  public Object unwrapRoot(final Object tree) {
    TreeNode result = (TreeNode) tree;
    // Null and non-nil trees pass through unchanged.
    if (result == null || !result.isNil()) {
      return result;
    }
    // A nil node with no children collapses to null. With one child, that child is returned
    // detached, with no parent and child index -1. With two or more children the nil node is
    // returned as is.
    if (result.getChildCount() == 0) {
      result = null;
    } else if (result.getChildCount() == 1) {
      result = result.getChild(0);
      result.setParent(null);
      result.setChildIndex(-1);
    }
    return result;
  }

  @Override
  public void appendChild(final Object t, final Object child) {
    // Either argument being null makes this a no-op, not an error.
    if (t != null && child != null) {
      ((TreeNode) t).addChild((TreeNode) child);
    }
  }

  @Override
  public Object copyTree(final Object node) {
    // The root copy gets null as its data.
    return this.copy(node, null);
  }

  public abstract void setData(final Object base, final Object originalId);

  @Override
  public Object createRule(final IndexedFace e, final FontFace offsetIndex, final FontFace tokenAtIndex, final FallbackFont function) {
    return new Font2(e, offsetIndex, tokenAtIndex, function);
  }

  @Override
  public abstract Object wrap(final FontFace impl);
}
