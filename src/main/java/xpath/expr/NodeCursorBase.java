/*
 * Base of the node cursors: the text of the current node, its depth in the tree and the one step
 * that NodeCursor repeats in its walks (moveToRoot, moveToFirstSibling), each given by the cursor
 * kind.
 */
package xpath.expr;

public abstract class NodeCursorBase {

    public abstract String getText();

    public abstract int getDepth();

    public abstract boolean moveToParent();
}
