/*
 * Two passes for a paragraph (SimpleModel); both do nothing when no paragraph is found. prepare syncs the
 * flow size and adds the paragraph's vertical shift to the offset's Y. apply starts a layout at
 * the current offset with the paragraph's indent and alignment, then adds the same shift to Y
 * again.
 */
package app.canvas.actions;

import app.ui.textflow.SceneState;
import app.ui.textflow.TextFlowNode;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.model2.SimpleModel;
import app.tree.node.TreeNode;

/**
 * Drawing pass to apply indenting and alignment.
 */
public class TextShiftEffect extends LayoutRule {

    @Override
    protected final void applyLayout(SceneState inState, TreeNode inNode) {
        SimpleModel vModel = TypeUtil.findNode(inNode, SimpleModel.class);
        if (vModel == null) {
            return;
        } else {
            // The layout is started with the offset as it stands before the shift. The vertical
            // shift is added only afterwards.
            inState.getQueue().startLayout(inState.getQueue().getState().getOffset(), vModel.getStyle().getTracking(),
                    vModel.getStyle().getStyleFlags());
            MutablePoint vPt = inState.getQueue().getState().getOffset();
            inState.getQueue().getState().setOffset(new MutablePoint(vPt.getX(), vPt.getY()
                    + vModel.getStyle().getTextSize()));
            return;
        }
    }

    @Override
    protected final void prepare(SceneState inState, TreeNode inNode) {
        SimpleModel vModel = TypeUtil.findNode(inNode, SimpleModel.class);
        if (vModel == null) {
            return;
        } else {
            TextFlowNode vQueue = inState.getQueue();
            vQueue.syncSize();
            vQueue.getState().setOffset(
                    new MutablePoint(vQueue.getState().getOffset().getX(), vQueue.getState().getOffset()
                            .getY()
                            + vModel.getStyle().getTextSize()));
            return;
        }
    }
}
