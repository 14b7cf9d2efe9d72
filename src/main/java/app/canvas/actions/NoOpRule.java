/*
 * Layout rule that keeps only LayoutRule's style scoping and does no layout work.
 */
package app.canvas.actions;

import app.ui.textflow.SceneState;
import app.tree.node.TreeNode;

public class NoOpRule extends LayoutRule {

    @Override
    protected final void applyLayout(SceneState sceneState, TreeNode popped) {
    }
}
