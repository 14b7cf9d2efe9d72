/*
 * When a ChildHolder is found, closes the current batch and paints it according to the two scene
 * flags. It then resets the flags and opens a new batch, so later commands draw into a fresh one.
 */
package app.canvas.actions;

import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import app.arrays.TypeUtil;
import app.model2.ChildHolder;
import app.tree.node.TreeNode;

/**
 * Flushes the pending fill and stroke of the current batch and
 * starts a new batch.
 */
public class StrokeStyleCommand extends Walker {

    @Override
    protected final void preVisit(SceneState inState, TreeNode inNode) {
        ChildHolder vHolder = TypeUtil.findNode(inNode, ChildHolder.class);
        if (vHolder == null) {
            return;
        } else {
            inState.getQueue().endBatching();
            // Visible and active paints both fill and stroke, visible alone strokes only, active
            // alone calls applyPaint, and neither paints nothing.
            if (inState.isVisible()) {
                if (inState.isActive()) {
                    inState.getQueue().fillAndStroke();
                } else {
                    inState.getQueue().stroke();
                }
            } else if (inState.isActive()) {
                inState.getQueue().applyPaint();
            }
            inState.setVisible(false);
            inState.setActive(true);
            inState.getQueue().beginBatch();
            return;
        }
    }
}
