/*
 * Copies a BlockInfo's property value into the painter state's current value, which later handlers
 * such as NamedRuleHandler read as a position.
 */
package app.canvas.actions;

import app.model2.BlockInfo;
import app.model2.ContainerNode;
import app.tree.node.TreeNode;
import app.ui.textflow.SceneState;
import css.values.ComponentLookup;
import app.arrays.TypeUtil;

public class MediaTypeRuleHandler extends MarginLayoutRule {

  @Override
  protected final void layoutChildren(SceneState sceneContext, TreeNode treeNode) {
        ContainerNode blockInfo = TypeUtil.getOfType(treeNode, BlockInfo.class);
        // Nodes without a BlockInfo leave the painter state untouched.
        if (blockInfo == null) {
            return;
        }
        sceneContext.getQueue().getState().setOffset(blockInfo.getProperties().getLocation());

    }
}
