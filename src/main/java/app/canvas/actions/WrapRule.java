/*
 * On entering a node, marks the scene state visible and closes the queue's current batch with a
 * stroke.
 */
package app.canvas.actions;

import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import app.tree.node.TreeNode;

public class WrapRule extends Walker {

    @Override
    protected final void preVisit(SceneState sceneState, TreeNode node) {
        sceneState.setVisible(true);
        sceneState.getQueue().closeBatchWithStroke();
    }

}
