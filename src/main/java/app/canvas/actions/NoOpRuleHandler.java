/*
 * A layout rule whose node visit does nothing, leaving the scene unchanged.
 */
package app.canvas.actions;

import app.tree.node.TreeNode;
import app.ui.textflow.SceneState;

public class NoOpRuleHandler extends LayoutRule {

    @Override
    protected final void applyLayout(SceneState ctx, TreeNode treeNode) {
    }
}
