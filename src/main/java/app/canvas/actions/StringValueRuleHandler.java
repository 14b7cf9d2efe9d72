/*
 * Strokes the points of an ArrayHolder found on the tree node as an open polyline, and draws
 * nothing for nodes without one.
 */
package app.canvas.actions;

import app.model2.ArrayHolder;
import app.tree.node.TreeNode;
import app.ui.textflow.SceneState;
import css.values.ComponentLookup;
import app.arrays.TypeUtil;

public class StringValueRuleHandler extends MarginLayoutRule {

	@Override
	protected final void layoutChildren(SceneState ctx, TreeNode treeNode) {
		ArrayHolder arrayHolder = TypeUtil.getOfType(treeNode, ArrayHolder.class);
		if (arrayHolder == null) {
			return;
		}

		ctx.getQueue().drawPolyline(arrayHolder.getPoints());
	}

}
