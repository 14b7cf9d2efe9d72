/*
 * Queues a text label connector for a node's SessionHolder. It builds a Rect2 from the label size
 * and rounded origin, sets the queue alignment from whether the label is centred, adds the
 * connector between the label's end points and records the end as the last point.
 */
package app.canvas.actions;

import css.values.ComponentLookup;
import app.array2.MathOps;
import app.ui.textflow.SceneState;
import app.ui.textflow.TextFlowNode;
import app.ui.textflow.Walker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.model2.SessionHolder;
import app.tree.node.TreeNode;

public class TextLabelAction extends Walker {
   @Override
   protected final void preVisit(SceneState state, TreeNode node) {
      SessionHolder label = ComponentLookup.getComponent(node, SessionHolder.class);
      if (label == null) {
         return;
      }

      Rect2 area = new Rect2();
      area.setPosition(Point2.fromDimension(label.getAnchor()));
      area.setRight(ComponentLookup.toInt(MathOps.roundHalfEven(label.getTarget().getX())));
      area.setBottom(ComponentLookup.toInt(MathOps.roundHalfEven(label.getTarget().getY())));
      TextFlowNode queue = state.getQueue();
      // Centred labels use alignment 2, all others 1.
      byte alignment = (byte) (label.isActive() ? 2 : 1);
      queue.getState().setStyleId(alignment);
      queue.addConnector(area, label.getOffset(), label.getCursor());
      queue.setOffset(label.getCursor());
   }
}
