/*
 * Defines a TreeNode subclass whose only constructor calls the base constructor with null.
 */
package app.paint;

import app.tree.node.TreeNode;

public class PaintProxy extends TreeNode {
    public PaintProxy(TreeNode node) {
        super(null);
    }
}
