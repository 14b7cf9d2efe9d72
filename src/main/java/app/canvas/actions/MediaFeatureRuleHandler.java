/*
 * Fills the points of a PolylineElement on the tree node as a polygon, and draws nothing when the
 * node has no such component.
 */
package app.canvas.actions;

import app.model2.ArrayHolder;
import app.model2.PolylineElement;
import app.tree.node.TreeNode;
import app.ui.textflow.SceneState;
import css.values.ComponentLookup;
import app.arrays.TypeUtil;

public class MediaFeatureRuleHandler extends MarginLayoutRule {
    @Override
    protected final void layoutChildren(SceneState sceneContext, TreeNode treeNode) {
        ArrayHolder polylineElement = TypeUtil.getOfType(treeNode, PolylineElement.class);
        if (polylineElement == null) {
            return;
        }
        // The points are filled as a closed shape, while StringValueRuleHandler strokes the same
        // kind of point array as an open line.
        sceneContext.getQueue().fillPolygon(polylineElement.getPoints());
    }
}
