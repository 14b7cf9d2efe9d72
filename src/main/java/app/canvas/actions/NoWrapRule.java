/*
 * Walker step that marks the scene state not visible when a node is entered.
 */
package app.canvas.actions;

import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import app.tree.node.TreeNode;

public class NoWrapRule extends Walker {
    @Override
    protected final void preVisit(SceneState sceneState, TreeNode node) {
        sceneState.setVisible( false);
    }
}
