/*
 * Holds a node's parent link and its mutable list of children.
 */
package app.tree.node;

import app.collections2.ResizableList;

public class TreeNode {

    /**
     * getChildren returns this list live. Constructing a node with a parent never adds it here, so
     * the caller must add the child itself.
     */
    private final ResizableList<TreeNode> children;
    private TreeNode parent;

    public TreeNode(final TreeNode parent) {
        this.children = new ResizableList<>();
        this.parent = parent;
    }

    public TreeNode() {
        this.children = new ResizableList<>();
        this.parent = null;
    }

    public final ResizableList<TreeNode> getChildren() {
        return this.children;
    }

    public final TreeNode getParent() {
        return this.parent;
    }
}
