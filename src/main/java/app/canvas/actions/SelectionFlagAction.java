/*
 * Reads a node's FlagNode component and resizes the scene queue to its position. It calls
 * resizeBack when the flag is selected and resizeTo when it is not, and skips nodes without the
 * component.
 */
package app.canvas.actions;

import css.values.ComponentLookup;
import app.ui.textflow.SceneState;
import app.ui.textflow.TextFlowNode;
import app.ui.textflow.Walker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.model2.FlagNode;
import app.tree.node.TreeNode;

public class SelectionFlagAction extends Walker {
   @Override
   protected final void preVisit(SceneState state, TreeNode node) {
      FlagNode flag = ComponentLookup.getComponent(node, FlagNode.class);
      if (flag == null) {
         return;
      }

      boolean selected = flag.isFlag();
      TextFlowNode queue = state.getQueue();
      MutablePoint position = flag.getPoint();
      if (selected) {
         queue.resizeBack(position);
      } else {
         queue.resizeTo(position);
      }

   }
}
