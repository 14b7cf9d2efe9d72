/*
 * Draws the rectangle of a node's MetricNode component through the scene's painter during layout,
 * either as a plain rectangle or as a rotated draw sized from the component's width. Nodes without
 * the component draw nothing.
 */
package app.canvas.actions;

import css.values.ComponentLookup;
import app.graphics.bezier.CanvasPainter;
import app.ui.textflow.SceneState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.model2.MetricNode;
import app.tree.node.TreeNode;

public class ShapeScaleAction extends MarginLayoutRule {
   @Override
   protected final void layoutChildren(SceneState state, TreeNode node) {
      MetricNode metric = ComponentLookup.getComponent(node, MetricNode.class);
      if (metric == null) {
         return;
      }

      float width = metric.getWidth();
      CanvasPainter painter = state.getQueue();
      // A zero width draws a plain rectangle, otherwise the size is twice the width on both axes
      if (width == 0.0F) {
         painter.drawRect(metric.getProperties());
      } else {
         // Example: a width of 3 gives a size of 6 by 6, passed with the same rectangle.
         painter.drawRotated(metric.getProperties(), new SizeF(metric.getWidth() * 2.0F, metric.getWidth() * 2.0F));
      }

   }
}
