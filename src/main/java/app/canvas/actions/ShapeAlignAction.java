/*
 * Draws a node's NumberNode shape during layout. Unless the shape is absolute, the rectangle is
 * first moved by the painter's current offset. The mode then picks one of four painter calls, and
 * any other mode draws nothing.
 */
package app.canvas.actions;

import css.values.ComponentLookup;
import app.graphics.bezier.CanvasPainter;
import app.ui.textflow.SceneState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model2.NumberNode;
import app.tree.node.TreeNode;

public class ShapeAlignAction extends MarginLayoutRule {
   @Override
   protected final void layoutChildren(SceneState state, TreeNode node) {
      NumberNode shape = ComponentLookup.getComponent(node, NumberNode.class);
      if (shape == null) {
         return;
      }

      RectangleF rect = shape.getProperties();
      CanvasPainter painter = state.getQueue();
      // Relative rectangles are moved by the current offset
      if (!shape.isVisible()) {
         MutablePoint offset = painter.getState().getOffset();
         rect.setX(rect.getLeft() + offset.getX());
         rect.setY(rect.getTop() + offset.getY());
      }

      switch(shape.getCount()) {
      case 0:
         painter.drawImage(rect);
         return;
      case 1:
         // Mode 1 passes 360 minus the start angle, and the sweep less that value; a start of 90
         // and a sweep of 180 give 270 and -90.
         painter.drawMarker(rect, 360.0F - shape.getMinValue(), shape.getMaxValue() - (360.0F - shape.getMinValue()));
         return;
      case 2:
         float startAngle = shape.getMinValue();
         // Mode 2 draws in its own batch, which is closed with a stroke and then filled and
         // stroked; a start of 30 and a sweep of 60 give a sweep of -90.
         float sweepAngle = -shape.getMaxValue() - shape.getMinValue();
         CanvasPainter batchPainter = state.getQueue();
         batchPainter.beginBatch();
         batchPainter.lineTo(rect, startAngle, sweepAngle);
         batchPainter.closeBatchWithStroke();
         batchPainter.endBatching();
         batchPainter.fillAndStroke();
         return;
      case 3:
         painter.lineTo(rect, shape.getMinValue(), -shape.getMaxValue());
         return;
      default:
      }
   }
}
