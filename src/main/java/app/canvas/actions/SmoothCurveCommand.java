/*
 * Builds a curve point list from an ArrayNode, starting at the current shape offset, then draws it
 * as a polyline and stores it as the scene's nodes. The first control point continues the
 * previously stored curve through its last point. After each segment end, one more control point
 * is added by reflection.
 */
package app.canvas.actions;

import app.array2.ObjectArray;
import app.graphics.bezier.CanvasPainter;
import app.graphics.bezier.ShapeBuilder;
import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import app.arrays.TypeUtil;
import app.generic.GenericList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.model2.ArrayNode;
import app.tree.node.TreeNode;

/**
 * Drawing pass to add bezier points for the current
 * shape origin in sequence and match the curve between 
 * points.
 */
public class SmoothCurveCommand extends Walker {

    /**
     * Reflects the point two places before inPosition through the point just before it, so (1,1)
     * then (3,2) gives (5,3). inPosition must be at least 2.
     */
    private static MutablePoint extrapolatePoint(GenericList<MutablePoint> inPoints, int inPosition) {
        float vLastX;
        float vLastY;
        float vPrevX;
        float vPrevY;
        MutablePoint vBefore = (MutablePoint) inPoints.get(inPosition - 2);
        MutablePoint vAfter = (MutablePoint) inPoints.get(inPosition - 1);
        vLastX = vAfter.getX();
        vLastY = vAfter.getY();
        vPrevX = vBefore.getX();
        vPrevY = vBefore.getY();
        return new MutablePoint((vLastX + (vLastX - vPrevX)), (vLastY + (vLastY - vPrevY)));
    }

    @Override
    protected final void preVisit(SceneState inState, TreeNode inNode) {
        ArrayNode vPoints = TypeUtil.findNode(inNode, ArrayNode.class);
        if (vPoints == null) {
            return;
        } else {
            MutablePoint[] vList = vPoints.getItems();
            CanvasPainter vQueue = inState.getQueue();
            ShapeBuilder vState = vQueue.getState();
            MutablePoint vOrigin = new MutablePoint(vState.getOffset().getX(), vState.getOffset().getY());
            MutablePoint[] vOut;
            if (!vPoints.isVisible()) {
                MutablePoint[] vPrevious = inState.getNodes();
                // The slots are filled with copyTo, so the created array must already hold point
                // objects. Four input points give 7 slots.
                vOut = (MutablePoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(MutablePoint.class),
                        ((vList.length * 3) / 2) + 1));
                vOrigin.copyTo(vOut[0]);
                if (vList.length != 0) {
                    MutablePoint vTrack = vOrigin.copy();
                    // With no stored curve of at least two points, the first control point is
                    // MutablePoint.newOrigin() rather than a reflection.
                    if (vPrevious == null || vPrevious.length <= 1) {
                        MutablePoint.newOrigin().copyTo(vOut[1]);
                    } else {
                        extrapolatePoint(ObjectArray.asGenericList(vPrevious), vPrevious.length).copyTo(vOut[1]);
                    }
                    for (int i = 0, j = 2; i < vList.length; i++, j++) {
                        MutablePoint vSegment = vList[i].copy();
                        vOut[j] = new MutablePoint(vSegment.getX() + vTrack.getX(), vSegment.getY() + vTrack.getY());
                        // At j = 3 or 6 the segment end becomes the new anchor, j skips a slot,
                        // and that slot gets the previous control point reflected through the end.
                        // Four inputs fill: origin, first control, two inputs, the reflection,
                        // then two inputs.
                        if (i > 0 && j % 3 == 0 && j < vOut.length - 1) {
                            vOut[j].copyTo(vTrack);
                            j++;
                            extrapolatePoint(ObjectArray.asGenericList(vOut), j).copyTo(vOut[j]);
                        }
                    }
                }
            } else {
                MutablePoint[] vPrevious = inState.getNodes();
                vOut = (MutablePoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(MutablePoint.class),
                        ((vList.length * 3) / 2) + 1));
                vOrigin.copyTo(vOut[0]);
                if (vList.length == 0) {
                    // Only the origin slot exists.
                } else if (vPrevious == null || vPrevious.length <= 1) {
                    MutablePoint.newOrigin().copyTo(vOut[1]);
                } else {
                    extrapolatePoint(ObjectArray.asGenericList(vPrevious), vPrevious.length).copyTo(vOut[1]);
                }
                // Relative points are copied without an anchor, but a reflected control point is
                // still inserted after a segment end.
                for (int i = 0, j = 2; i < vList.length; i++, j++) {
                    vList[i].copyTo(vOut[j]);
                    if (i > 0 && j % 3 == 0 && j < vOut.length - 1) {
                        j++;
                        extrapolatePoint(ObjectArray.asGenericList(vOut), j).copyTo(vOut[j]);
                    }
                }
            }
            if (vOut.length > 1) {
                inState.setNodes(vOut);
                vQueue.drawPolyline(vOut);
                // The array element itself, not a copy, becomes the new offset.
                vState.setOffset(vOut[vOut.length - 1]);
            }
            return;
        }
    }
}
