/*
 * Renders the items of a ListHolder found on the tree node as one batch, handing each item to the
 * handler registered for it, then finishing the batch with a fill-and-stroke or a plain paint.
 */
package app.canvas.actions;

import app.graphics.bezier.CanvasPainter;
import app.model2.ListHolder;
import app.model2.ToggleNode;
import app.odf.handlers.ElementHandlerRegistry;
import app.tree.node.TreeNode;
import app.ui.textflow.SceneState;
import css.values.ComponentLookup;
import app.arrays.TypeUtil;

public class RuleListHandler extends MarginLayoutRule {

    @Override
    protected final void layoutChildren(SceneState sceneContext, TreeNode treeNode) {
        ListHolder listHolder = TypeUtil.getOfType(treeNode, ListHolder.class);
        if (listHolder == null) {
            return;
        }
        
        // When the item array is null or empty, nothing is batched or painted.
        if (listHolder.getNodes() != null && listHolder.getNodes().length != 0) {
            sceneContext.getQueue().beginBatch();
            // Visibility is cleared before the walk, so the flag read after the loop reflects only
            // what the item handlers set during it.
            sceneContext.setVisible(false);
            for (ToggleNode element : listHolder.getNodes()) {
                ElementHandlerRegistry.findHandler(element).walk(sceneContext, element);
            }
            sceneContext.getQueue().endBatching();
            // The batch must be closed before the final paint call is chosen.
            boolean isVisible = sceneContext.isVisible();
            CanvasPainter queue = sceneContext.getQueue();
            if (isVisible) {
                queue.fillAndStroke();
            } else {
                queue.applyPaint();
            }
        }
    }
}
