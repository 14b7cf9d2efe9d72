/*
 * Lays out a connector between two reference points. layoutChildren turns scanning off. postVisit
 * then sets the rotation and position of the queue's next box for the label. It queues control
 * points and end borders for the line and control points for the two end ticks, then turns
 * scanning back on and calls the base rule. Angles come from OverlayFactory in degrees and are
 * converted to radians for MathOps.
 */
package app.canvas.actions;

import app.overlay.OverlayFactory;
import css.values.ComponentLookup;
import app.array2.MathOps;
import app.ui.textflow.SceneState;
import app.ui.textflow.TextFlowNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.paint.Bounds;
import app.model2.RefHolder;
import app.tree.node.TreeNode;

public class ArcConnectorAction extends MarginLayoutRule {
   @Override
   protected final void layoutChildren(SceneState state, TreeNode node) {
      // Scanning stays off until postVisit finishes and sets it back to true.
      state.setScanning(false);
   }

   @Override
   protected final void postVisit(SceneState state, TreeNode node) {
      RefHolder connector = ComponentLookup.getComponent(node, RefHolder.class);
      if (connector == null) {
         return;
      }

      // Example: an angleBetween of 30 gives a label angle of 60, which passes both checks below,
      // so the label ends at 240 and starts from the other end point.
      float labelAngle = 90.0F - OverlayFactory.angleBetween(connector.getStart(), connector.getEnd());
      MutablePoint from = connector.getPivot();
      // In this angle range the label is turned half a turn and starts from the other end point
      if (labelAngle > 0.0F) {
         float offsetAngle = labelAngle - 90.0F;
         if (offsetAngle < 135.0F) {
            labelAngle += 180.0F;
            connector.getCorner().copyTo(from);
         }
      }

      TextFlowNode queue = state.getQueue();
      queue.getNextBox().setY(labelAngle);
      Bounds box = queue.getNextBox();
      float fromX = from.getX();
      // The offset is the integer stroke width shifted left by one, so a stroke of 3 places the
      // label values 6 units along the label angle from the start point.
      float labelOffset = connector.getStyle().getFont().getLevel() << 1;
      double labelRadians = labelAngle * 0.017453292F;
      box.setWidth(fromX + labelOffset * (float) MathOps.sin(labelRadians));
      queue.getNextBox().setX(from.getY() - (float) (connector.getStyle().getFont().getLevel() << 1) * (float) MathOps.cos(labelRadians));
      float arrowLength;
      // A zero getColorStops value falls back to a fixed arrow length.
      if (connector.getStyle().getShadowDx() != 0.0F) {
         arrowLength = connector.getStyle().getShadowDx();
      } else {
         arrowLength = 51.22F;
      }

      float distance = OverlayFactory.distance(connector.getPivot(), connector.getCorner());
      float direction = 180.0F - OverlayFactory.angleBetween(connector.getPivot(), connector.getCorner());
      // This compares the connector length with the buffer width; a buffer width of 100 and points
      // 60 apart take this branch with a reach of 120.
      if (distance < state.getBuffer().getWidth()) {
         // Connector shorter than the buffer width: the line is led out past the start point
         float reach = state.getBuffer().getWidth() + 20.0F;
         double directionRadians = direction * 0.017453292F;
         float sin = (float) MathOps.sin(directionRadians);
         float cos = (float) MathOps.cos(directionRadians);
         float startX = connector.getPivot().getX() - reach * sin;
         float startY = connector.getPivot().getY() + reach * cos;
         float endX = connector.getCorner().getX() + sin * 25.0F;
         float endY = connector.getCorner().getY() - 25.0F * cos;
         queue.drawLine(new MutablePoint(startX, startY), new MutablePoint(endX, endY));
         OverlayFactory.addBorder(state, direction, connector.getPivot(), connector.getStyle().getFill(), 1.0F);
         OverlayFactory.addBorder(state, 180.0F + direction, connector.getCorner(), connector.getStyle().getShader(), 1.0F);
         // The box values are moved by the reach or by the distance, depending on the sign of the
         // sine and cosine.
         queue.getNextBox().setWidth(queue.getNextBox().getWidth() - (sin >= 0.0F ? reach : distance) * sin);
         queue.getNextBox().setX(queue.getNextBox().getX() + (cos >= 0.0F ? reach : distance) * cos);
      } else {
         // Long connectors use their end points directly, and the start border is turned back by
         // 180 degrees.
         queue.drawLine(connector.getPivot(), connector.getCorner());
         OverlayFactory.addBorder(state, direction - 180.0F, connector.getPivot(), connector.getStyle().getFill(), 1.0F);
         OverlayFactory.addBorder(state, direction, connector.getCorner(), connector.getStyle().getShader(), 1.0F);
      }

      // The ticks lie along the angle 90 degrees off the direction: outer points sit at the inset
      // plus the arrow length, inner points a fixed distance the other way.
      float startInset = connector.getStyle().getSpread() + arrowLength;
      float endInset = arrowLength + connector.getStyle().getShadowDy();
      double normalRadians = (90.0F - direction) * 0.017453292F;
      float normalSin = (float) MathOps.sin(normalRadians);
      float normalCos = (float) MathOps.cos(normalRadians);
      MutablePoint startOuter = new MutablePoint(connector.getPivot().getX() + startInset * normalSin,
            connector.getPivot().getY() + startInset * normalCos);
      float tickX = normalSin * 11.820001F;
      float tickY = 11.820001F * normalCos;
      MutablePoint startInner = new MutablePoint(connector.getPivot().getX() - tickX, connector.getPivot().getY() - tickY);
      MutablePoint endOuter = new MutablePoint(connector.getCorner().getX() + normalSin * endInset,
            connector.getCorner().getY() + endInset * normalCos);
      MutablePoint endInner = new MutablePoint(connector.getCorner().getX() - tickX, connector.getCorner().getY() - tickY);
      queue.drawLine(startInner, startOuter);
      queue.drawLine(endInner, endOuter);
      state.setScanning(true);
      super.postVisit(state, node);
   }
}
