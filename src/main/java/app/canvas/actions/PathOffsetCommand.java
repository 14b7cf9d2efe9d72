/*
 * Turns an ArrayNode's points into a polyline that starts at the current shape offset, draws it,
 * stores it as the scene's nodes and moves the offset to its last point. Non-relative points are
 * offsets from an anchor that moves on every third output point, so each group of three is
 * measured from the end of the group before it. Relative points are copied unchanged.
 */
package app.canvas.actions;

import app.graphics.bezier.CanvasPainter;
import app.graphics.bezier.ShapeBuilder;
import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.model2.ArrayNode;
import app.tree.node.TreeNode;

/**
 * Drawing pass for offsetting points to come from 
 * the current shape origin in sequence.
 */
public class PathOffsetCommand extends Walker {

    @Override
    protected final void preVisit(SceneState inState, TreeNode inNode) {
        ArrayNode vPoints = TypeUtil.findNode(inNode, ArrayNode.class);
        if (vPoints == null) {
            return;
        } else {
            MutablePoint[] vList = vPoints.getItems();
            CanvasPainter vQueue = inState.getQueue();
            ShapeBuilder vState = vQueue.getState();
            // A new point built from the coordinates, so later changes to the state's offset
            // object do not reach vOrigin.
            MutablePoint vOrigin = new MutablePoint(vState.getOffset().getX(), vState.getOffset().getY());
            MutablePoint[] vOut;
            if (!vPoints.isVisible()) {
                vOut = new MutablePoint[vList.length + 1];
                vOut[0] = vOrigin.copy();
                MutablePoint vTrack = vOrigin.copy();
                for (int i = 0, j = 1; i < vList.length; i++, j++) {
                    MutablePoint vSegment = vList[i];
                    vOut[j] = new MutablePoint(vSegment.getX() + vTrack.getX(), vSegment.getY() + vTrack.getY());
                    // With j starting at 1, the anchor moves at j = 3, 6, 9. For example, origin
                    // (10,0) with offsets (1,0),(2,0),(3,0),(1,0) gives (11,0),(12,0),(13,0), then
                    // (14,0) measured from the new anchor (13,0).
                    if (i > 0 && j % 3 == 0) {
                        vOut[j].copyTo(vTrack);
                    }
                }
            } else {
                vOut = new MutablePoint[vList.length + 1];
                vOut[0] = vOrigin.copy();
                for (int i = 0, j = 1; i < vList.length; i++, j++) {
                    vOut[j] = vList[i].copy();
                }
            }
            // vOut always holds the origin, so this is false only for an empty list. In that case
            // nothing is drawn, and the stored nodes and the offset keep their old values.
            if (vOut.length > 1) {
                inState.setNodes(vOut);
                vQueue.drawPolyline(vOut);
                vState.setOffset(vOut[vOut.length - 1].copy());
            }
            return;
        }
    }
}
