/*
 * Visits a node without drawing anything or changing any state.
 */
package app.canvas.actions;

import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import app.tree.node.TreeNode;

/**
 * Empty implementation of drawing pass.
 */
public class NoOpCommand extends Walker {

    @Override
    protected final void preVisit(SceneState inState, TreeNode inNode) {
    }
}
