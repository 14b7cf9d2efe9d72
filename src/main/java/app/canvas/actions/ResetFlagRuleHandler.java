/*
 * A walker step that clears the scene's active flag before visiting a node, without reading
 * anything from the node.
 */
package app.canvas.actions;

import app.tree.node.TreeNode;
import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;

public class ResetFlagRuleHandler extends Walker {
    @Override
    protected final void preVisit(SceneState ctx, TreeNode treeNode) {
        ctx.setActive(false);
    }
}
