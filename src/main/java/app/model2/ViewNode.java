/*
 * A ToggleNode with no state that hands the given parent straight to super.
 */
package app.model2;

import app.tree.node.TreeNode;

public class ViewNode extends ToggleNode {
    public ViewNode(TreeNode parent) {
        super(parent);
    }

}
