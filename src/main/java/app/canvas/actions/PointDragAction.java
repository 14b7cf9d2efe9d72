/*
 * Handles a node's HolderNode point in preVisit. Relative points are first shifted by the queue
 * state's current offset. The point then becomes the new offset and is drawn, so successive
 * relative points chain from one another.
 */
package app.canvas.actions;

import css.values.ComponentLookup;
import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.model2.HolderNode;
import app.tree.node.TreeNode;

public class PointDragAction extends Walker {
   @Override
   protected final void preVisit(SceneState state, TreeNode node) {
      HolderNode holder = ComponentLookup.getComponent(node, HolderNode.class);
      if (holder == null) {
         return;
      }

      MutablePoint point = holder.getPoint();
      // Relative points are moved by the current offset
      if (!holder.isVisible()) {
         point.setX(point.getX() + state.getQueue().getState().getOffset().getX());
         point.setY(point.getY() + state.getQueue().getState().getOffset().getY());
      }

      // Example: an offset of (10, 5) and a relative point of (2, 3) give (12, 8), which becomes
      // the offset for the next point.
      state.getQueue().getState().setOffset(point);
      state.getQueue().drawPoint(point);
   }
}
