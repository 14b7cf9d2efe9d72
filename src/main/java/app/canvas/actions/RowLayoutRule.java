/*
 * Lays out a row of referenced items inside a margin-inset container, walking each item with its
 * registered handler inside one queue batch. Around each walk it records the stream point before
 * and after. It uses those points, or the scene's node points, to place a start border in the fill
 * paint and an end border in the shader paint. After the batch it fills and strokes if a child
 * walk made the state visible, and otherwise only applies paint.
 */
package app.canvas.actions;

import app.odf.handlers.ElementHandlerRegistry;
import app.overlay.OverlayFactory;
import app.arrays.TypeUtil;
import app.ui.textflow.SceneState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.model2.ArrayNode;
import app.model2.FlagRefNode;
import app.model2.RefListNode;
import app.model2.ToggleNode;
import app.tree.node.TreeNode;

public class RowLayoutRule extends MarginLayoutRule {

    @Override
    protected final void layoutChildren(SceneState sceneState, TreeNode node) {

        final RefListNode group = TypeUtil.findOfType(node, RefListNode.class);

        if (group == null) {
            return;
        }

        if (group.getNodes() == null || group.getNodes().length == 0) {
            return;
        }

        sceneState.getQueue().beginBatch();
        // Cleared so that a child walk which sets visibility, as WrapRule does, decides the final
        // paint call after the loop.
        sceneState.setVisible(false);

        ToggleNode lastRef = null;
        final int max = group.getNodes().length - 1;
        int i = 0;
        boolean b = false;

        MutablePoint p2, p1;
        MutablePoint refP1 = null, refP2 = null;
        float angle;

        for (ToggleNode item : group.getNodes()) {

            p1 = sceneState.getQueue().getState().getOffset();
            ElementHandlerRegistry.findHandler(item).walk(sceneState, item);
            p2 = sceneState.getQueue().getState().getOffset();

            // Only FlagRefNode and ArrayNode items count as the last reference for the end border.
            if (TypeUtil.isOfType(item, FlagRefNode.class) ||
                    TypeUtil.isOfType(item, ArrayNode.class)) {
                lastRef = item;
                refP1 = p1;
                refP2 = p2;
            }

            // border at the start of the row, drawn once
            if (!b && TypeUtil.isOfType(item, FlagRefNode.class)
                    && group.getStyle().getFill() != null) {
                angle = 180 - OverlayFactory.angleBetween(p2, p1);
                OverlayFactory.addBorder(sceneState, angle, p1,
                        group.getStyle().getFill(), group.getStyle().getSpacing());
                b = true;
            }

            if (!b && TypeUtil.isOfType(item, ArrayNode.class)
                    && group.getStyle().getFill() != null) {
                // For arrays the angle comes from the first two scene node points, copied into p1
                // and p2. b is set even with fewer than two points, so no later item draws a start
                // border.
                MutablePoint[] points = sceneState.getNodes();
                if (points.length > 1) {
                    points[0].copyTo(p1);
                    points[1].copyTo(p2);
                    angle = 180 - OverlayFactory.angleBetween(p2, p1);
                    OverlayFactory.addBorder(sceneState, angle, p1,
                            group.getStyle().getFill(), group.getStyle().getSpacing());
                }
                b = true;
            }

            // border at the end of the row
            if (i == max) {
                if (group.getStyle().getShader() != null) {
                    // Here the points are taken in the opposite order and the border sits at the
                    // end point of the last reference.
                    if (TypeUtil.isOfType(lastRef, FlagRefNode.class)) {
                        angle = 180 - OverlayFactory.angleBetween(refP1, refP2);
                        OverlayFactory.addBorder(sceneState, angle, refP2,
                                group.getStyle().getShader(), group.getStyle().getShadowAlpha());
                    }
                    if (TypeUtil.isOfType(lastRef, ArrayNode.class)) {
                        MutablePoint[] points = sceneState.getNodes();
                        // Needs more than two points and uses the last two, with the border placed
                        // at the last one.
                        if (points.length > 2) {
                            points[points.length - 1].copyTo(p1);
                            points[points.length - 2].copyTo(p2);
                            angle = 180 - OverlayFactory.angleBetween(p2, p1);
                            OverlayFactory.addBorder(sceneState, angle, p1,
                                    group.getStyle().getShader(), group.getStyle().getShadowAlpha());
                        }
                    }
                }
            }

            i++;
        }

        sceneState.getQueue().endBatching();

        if (sceneState.isVisible()) {
            sceneState.getQueue().fillAndStroke();
        } else {
            sceneState.getQueue().applyPaint();
        }
    }

}
