/*
 * Base walker step for nodes that resolve to a ContainerNode. On entry it swaps in the container's
 * style and runs the subclass's applyLayout. On exit it runs prepare and then restores the saved
 * style.
 */
package app.canvas.actions;

import app.arrays.TypeUtil;
import app.ui.textflow.SceneState;
import app.ui.textflow.TextFlowNode;
import app.ui.textflow.Walker;
import app.model2.ContainerNode;
import app.paint.Paint2;
import app.tree.node.TreeNode;

// Applies a container's style while it is visited and restores the previous scope afterwards.
abstract class LayoutRule extends Walker {

    /**
     * Holds only the most recent scope saved by preVisit and is not cleared in postVisit, so after
     * one styled visit it stays set.
     */
    private Paint2 savedState;

    /**
     * Copies four properties of the paint onto the queue node; a null paint leaves the node
     * untouched.
     */
    private static void applyStyle(TextFlowNode target, Paint2 source) {
        if (source == null) {
            return;
        }
        target.setCallback(source.getGradient());
        target.setBody(source.getShadow());
        target.setFrame(source.getFont());
        target.setAlignment(source.getColor());
    }

    @Override
    protected void postVisit(SceneState sceneState, TreeNode node) {

        prepare(sceneState, node);
        if (savedState == null) {
            return;
        }
        applyStyle(sceneState.getQueue(), savedState);
        sceneState.setScope(savedState);

    }

    @Override
    protected final void preVisit(SceneState sceneState, TreeNode node) {

        Paint2 style;
        ContainerNode group = TypeUtil.findOfType(node, ContainerNode.class);

        if (group == null) {
            return;
        }
        style = group.getStyle();
        if (style != null) {
            savedState = sceneState.getScope();
            sceneState.setScope(style);
            applyStyle(sceneState.getQueue(), style);
        }
        // Runs even when the container has no style, so subclasses must handle that case.
        applyLayout(sceneState, node);

    }

    protected abstract void applyLayout(SceneState sceneState, TreeNode node);

    protected void prepare(SceneState sceneState, TreeNode node) {

    }
}
