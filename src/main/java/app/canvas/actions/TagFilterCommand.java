/*
 * For a ListNode that has items and whose name is not in ShapePresets.presetNames, resets the
 * scene flags and opens a batch. It then walks each item with the handler the registry finds for
 * it and closes the batch. Empty lists and preset-named lists draw nothing here.
 */
package app.canvas.actions;

import app.array2.StringUtils2;
import app.odf.handlers.ElementHandlerRegistry;
import fentetix.presets.ShapePresets;
import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import app.arrays.TypeUtil;
import app.model2.ListNode;
import app.model2.ToggleNode;
import app.tree.node.TreeNode;

/**
 * Drawing pass that renders the children of a named group in one
 * batch, unless the group's name is one of the preset names.
 */
public class TagFilterCommand extends Walker {

    @Override
    protected final void preVisit(SceneState inState, TreeNode inNode) {
        ListNode vItems = TypeUtil.findNode(inNode, ListNode.class);
        if (vItems == null) {
            return;
        } else if (vItems.getNodes() == null || vItems.getNodes().length == 0) {
            return;
        } else {
            String vTag = vItems.getName();
            for (String vBox : ShapePresets.presetNames) {
                if (StringUtils2.equalsOrSame(vBox, vTag)) {
                    return;
                }
            }
            // The flags are set to the same values StrokeStyleCommand leaves after a flush, so the
            // children start in a fresh batch that is not visible and is active.
            inState.setVisible(false);
            inState.setActive(true);
            inState.getQueue().beginBatch();
            for (ToggleNode vChild : vItems.getNodes()) {
                ElementHandlerRegistry.findHandler(vChild).walk(inState, vChild);
            }
            inState.getQueue().endBatching();
            return;
        }
    }
}
