/*
 * Adds nothing to ArrayNode; the given parent is passed straight up to it.
 */
package app.model2;

import app.tree.node.TreeNode;

public class ShapeBaseElement extends ArrayNode {

    public ShapeBaseElement(TreeNode parent) {
        super(parent);
    }
}
