/*
 * Walks a node tree depth first. It calls preVisit on a node, then looks up each child's walker in
 * the handler registry and walks the child with it, then calls postVisit. One SceneState is shared
 * through the whole walk.
 */
package app.ui.textflow;

import app.array2.Disposable;
import app.collections2.ResizableList;
import app.tree.node.TreeNode;
import app.arrays.TypeUtil;

public abstract class Walker {

    protected abstract void preVisit(SceneState state, TreeNode elm);

    protected void postVisit(SceneState state, TreeNode elm) {
    }

    public void walk(SceneState state, TreeNode elm) {
        preVisit(state, elm);

        ResizableList.Enumerator<TreeNode> children = elm.getChildren().enumerator();
        try {
            while (children.hasNext()) {
                TreeNode child = children.next();
                // A child with no registered handler is skipped along with its whole subtree.
                Walker walker = app.odf.handlers.ElementHandlerRegistry.findHandler(child);
                if (walker != null) {
                    walker.walk(state, child);
                }
            }
        } finally {
            // Release the enumerator when it holds resources
            if (TypeUtil.isInstance(children, Disposable.class)) {
                children.dispose();
            }
        }

        // Runs only after every child walk returns normally; an exception skips it, though the
        // enumerator is still released.
        postVisit(state, elm);
    }
}
