/*
 * Resets the queue state's offset to the scene config's location when a node is visited.
 */
package app.canvas.actions;

import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import app.tree.node.TreeNode;

public class RotationResetAction extends Walker {
   @Override
   protected final void preVisit(SceneState state, TreeNode node) {
      state.getQueue().getState().setOffset(state.getConfig().getLocation());
   }
}
