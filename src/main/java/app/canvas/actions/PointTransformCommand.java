/*
 * Adds one line from the current shape offset to a FlagRefNode's point and then makes that point
 * the new offset. A non-relative point is shifted by the offset first. The AbsX and AbsY flags
 * then replace that coordinate with the offset's own value.
 */
package app.canvas.actions;

import app.graphics.bezier.CanvasPainter;
import app.graphics.bezier.ShapeBuilder;
import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.model2.FlagRefNode;
import app.tree.node.TreeNode;

/**
 * Drawing pass for adding points referenced to the current
 * shape origin.
 */
public class PointTransformCommand extends Walker {

    @Override
    protected final void preVisit(SceneState inState, TreeNode inNode) {
        FlagRefNode vPoint = TypeUtil.findNode(inNode, FlagRefNode.class);
        if (vPoint == null) {
            return;
        } else {
            CanvasPainter vQueue = inState.getQueue();
            MutablePoint vPt = vPoint.getPoint();
            ShapeBuilder vState = vQueue.getState();
            if (!vPoint.isVisible()) {
                vPt.setX(vPt.getX() + vState.getOffset().getX());
                vPt.setY(vPt.getY() + vState.getOffset().getY());
            }
            // For example, offset (5,5) and non-relative point (2,3) with AbsY set first give
            // (7,8). Y is then reset to 5, so the line runs horizontally to (7,5).
            if (vPoint.isEnabled()) {
                vPt.setY(vState.getOffset().getY());
            }
            if (vPoint.isFlagged()) {
                vPt.setX(vState.getOffset().getX());
            }
            vQueue.drawLine(vState.getOffset(), vPt);
            vState.setOffset(vPt);
            return;
        }
    }
}
