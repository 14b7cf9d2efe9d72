/*
 * Draws a rectangle from the properties of a ContainerNode attached to the tree node, and skips
 * nodes that carry none.
 */
package app.canvas.actions;

import app.model2.ContainerNode;
import app.tree.node.TreeNode;
import app.ui.textflow.SceneState;
import css.values.ComponentLookup;
import app.arrays.TypeUtil;

public class ValueRuleHandler extends MarginLayoutRule {

	@Override
	protected final void layoutChildren(SceneState ctx, TreeNode treeNode) {
		ContainerNode container = TypeUtil.getOfType(treeNode, ContainerNode.class);
		if (container == null) {
			return;
		}

		ctx.getQueue().drawRect(container.getProperties());
	}
}
