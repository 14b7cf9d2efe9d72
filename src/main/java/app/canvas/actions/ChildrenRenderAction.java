/*
 * Renders a node's NodeArrayNode items as one batch, skipping null or empty arrays. Each child is
 * walked by the handler the registry finds for it. Afterwards the queue is filled and stroked if
 * the state is visible again, or only painted otherwise.
 */
package app.canvas.actions;

import app.odf.handlers.ElementHandlerRegistry;
import css.values.ComponentLookup;
import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import app.model2.NodeArrayNode;
import app.model2.ToggleNode;
import app.tree.node.TreeNode;

public class ChildrenRenderAction extends Walker {
   @Override
   protected final void preVisit(SceneState state, TreeNode node) {
      NodeArrayNode group = ComponentLookup.getComponent(node, NodeArrayNode.class);
      if (group == null) {
         return;
      }

      ToggleNode[] items = group.getNodes();
      if (items != null) {
         if (items.length != 0) {
            state.getQueue().beginBatch();
            // Visibility is cleared first, so the check after the loop reflects only what the
            // children's handlers set.
            state.setVisible(false);
            ToggleNode[] children = items;
            int count = items.length;

            // Each child is handed to its own handler inside one batch
            for(int index = 0; index < count; ++index) {
               ToggleNode child = children[index];
               ElementHandlerRegistry.findHandler(child).walk(state, child);
            }

            state.getQueue().endBatching();
            if (state.isVisible()) {
               // The scope's fill value (its gradient, as LayoutRule hands it on) is copied only
               // when both the scope and that value are present.
               if (state.getScope() != null && state.getScope().getGradient() != null) {
                  state.getQueue().setCallback(state.getScope().getGradient());
               }

               state.getQueue().fillAndStroke();
            } else {
               state.getQueue().applyPaint();
            }

         }
      }
   }
}
