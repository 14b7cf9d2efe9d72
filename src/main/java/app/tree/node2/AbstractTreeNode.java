/*
 * Base tree node that keeps an ordered child list and renders the tree in a parenthesised form.
 * addChild appends a node, or for a nil node splices in that node's children. deleteChild and
 * updateChildIndexes keep each child's recorded index and parent in step with its position.
 * Parent, type, line and index accessors are stubs here, so the bookkeeping calls only take effect
 * where a subclass stores those values. toStringTree walks the children recursively and relies on
 * the abstract toString for each node's own text.
 */
package app.tree.node2;

import app.collections.GrowableList;
import app.collections.IndexedList;
import app.encoding.TextBuilder;
import psd.error.InvalidOperationException;

abstract class AbstractTreeNode implements TreeNode {
  /**
   * Created lazily on the first non-nil add, so null means no children. Adding a nil child to an
   * empty node can make this the same list object as that child's.
   */
  private GrowableList children;

  public AbstractTreeNode() {
  }

  public AbstractTreeNode(final TreeNode tree) {
  }

  @Override
  public TreeNode getChild(final int i) {
    // A missing list or an index at or past the end yields null instead of throwing.
    if (this.children == null || i >= this.children.size()) {
      return null;
    }
    return (AbstractTreeNode) this.children.get4(i);
  }

  @Override
  public int getChildCount() {
    if (this.children == null) {
      return 0;
    }
    return this.children.size();
  }

  @Override
  public TreeNode getParent() {
    return null;
  }

  @Override
  public int getType() {
    return 0;
  }

  @Override
  public int getLine() {
    return 0;
  }

  @Override
  public void setParent(final TreeNode tree) {
  }

  @Override
  public void addChild(final TreeNode tree) {
    if (tree == null) {
      return;
    }
    final AbstractTreeNode childTree = (AbstractTreeNode) tree;
    // a nil node contributes its children instead of itself
    if (childTree.isNil()) {
      // Rejects splicing a list into itself; otherwise the loop below would append to the list it
      // is reading.
      if (this.children != null && this.children == childTree.children) {
        throw new InvalidOperationException("attempt to add child list to itself");
      }
      if (childTree.children != null) {
        if (this.children != null) {
          final int n = childTree.children.size();
          for (int i = 0; i < n; ++i) {
            final TreeNode child = (TreeNode) childTree.children.get4(i);
            this.children.add(child);
            child.setParent(this);
            // The new child is last, so its index is size minus one. For example, appending to a
            // list of 2 gives index 2.
            child.setChildIndex(this.children.size() - 1);
          }
        } else {
          // Adopts the nil child's list object instead of copying it, then renumbers every entry
          // from 0 and points each at this node.
          this.children = childTree.children;
          this.freshenChildIndexes();
        }
      }
    } else {
      if (this.children == null) {
        this.children = new GrowableList();
      }
      this.children.add(tree);
      childTree.setParent(this);
      childTree.setChildIndex(this.children.size() - 1);
    }
  }

  @Override
  public void setChildIndex(final int n) {
  }

  @Override
  public int getColumn() {
    return this.getCharPosition();
  }

  @Override
  public int getCharIndex() {
    return this.getCharPosition();
  }

  @Override
  public String toSourceString() {
    return this.toString();
  }

  public void freshenChildIndexes() {
    this.updateChildIndexes(0);
  }

  @Override
  public int getTokenStart() {
    return 0;
  }

  /**
   * Renumbers children from n to the end, setting each index to its position and its parent to
   * this node. If n is past the last child, nothing changes.
   */
  public void updateChildIndexes(final int n) {
    final int last = this.getChildCount() - 1;
    for (int i = n; i <= last; ++i) {
      final TreeNode child = this.getChild(i);
      child.setChildIndex(i);
      child.setParent(this);
    }
  }

  @Override
  public Object deleteChild(final int i) {
    if (this.children == null) {
      return null;
    }
    // After removal, later children shift down one place. For example, deleting index 1 of four
    // children renumbers the former 2 and 3 as 1 and 2.
    final AbstractTreeNode killed = (AbstractTreeNode) this.children.get4(i);
    this.children.removeAt(i);
    this.updateChildIndexes(i);
    return killed;
  }

  @Override
  public boolean isNil() {
    return false;
  }

  @Override
  public abstract String toString();

  @Override
  public String toStringTree() {
    // A node without children renders as its own text, with no parentheses.
    if (this.children == null || this.children.size() == 0) {
      return this.toString();
    }
    final TextBuilder writer = new TextBuilder();
    // A non-nil node with children A and B renders as "(self A B)". A nil node renders only "A B",
    // so it adds no level of nesting.
    if (!this.isNil()) {
      writer.append("(");
      writer.append(this.toString());
      writer.appendChar(' ');
    }
    for (int i = 0; this.children != null && i < this.children.size(); ++i) {
      final AbstractTreeNode child = (AbstractTreeNode) this.children.get4(i);
      if (i > 0) {
        writer.appendChar(' ');
      }
      writer.append(child.toStringTree());
    }
    if (!this.isNil()) {
      writer.append(")");
    }
    return writer.toString();
  }
}
