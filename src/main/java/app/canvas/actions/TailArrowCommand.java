/*
 * Draws a straight line between the start and end of a RefPair found under the node. If either end
 * has an arrow style, it then adds arrow heads at both ends.
 */
package app.canvas.actions;

import app.overlay.OverlayFactory;
import app.ui.textflow.SceneState;
import app.arrays.TypeUtil;
import app.model2.RefPair;
import app.tree.node.TreeNode;

/**
 * Drawing pass for a connecting line with arrow heads at
 * each end.
 */
public class TailArrowCommand extends MarginLayoutRule {

    @Override
    protected final void layoutChildren(SceneState inState, TreeNode inNode) {
        RefPair vPair = TypeUtil.findNode(inNode, RefPair.class);
        if (vPair == null) {
            return;
        } else {
            inState.getQueue().drawLine(vPair.getFirst(), vPair.getSecond());
            if (vPair.getStyle().getFill() != null || vPair.getStyle().getShader() != null) {
                // Both heads use one angle taken from the line's direction, and the start head
                // subtracts 180 so it points the other way: an angle of 30 gives -150 at the
                // start. Both addBorder calls run even when only one end has an arrow.
                float vAngle = (180f - OverlayFactory.angleBetween(vPair.getFirst(), vPair.getSecond()));
                OverlayFactory.addBorder(inState, vAngle - 180f, vPair.getFirst(), vPair.getStyle().getFill(),
                        vPair.getStyle().getSpacing());
                OverlayFactory.addBorder(inState, vAngle, vPair.getSecond(), vPair.getStyle().getShader(),
                        vPair.getStyle().getShadowAlpha());
            }
            return;
        }
    }
}
