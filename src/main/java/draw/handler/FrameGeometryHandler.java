/*
 * Sets a RefPair's start and end from the element's line endpoints, then sets its bounds to span
 * from start to end. It runs after the base class has applied style and bounds, and it returns
 * early when the node is not a RefPair or there is no context.
 */
package draw.handler;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model2.RefPair;
import app.arrays.TypeUtil;
import app.overlay.SvgUtils;
import xpath.expr.XmlNode;
import app.tree.node.TreeNode;

public class FrameGeometryHandler extends AbstractShapeHandler {
  @Override
  protected final void applyShape(TreeNode node, XmlNode context) {
    RefPair refPair = TypeUtil.lookup(node, RefPair.class);
    if (refPair == null) {
      return;
    }
    if (context == null) {
      return;
    }
    MutablePoint scratchStart = new MutablePoint();
    MutablePoint scratchEnd = new MutablePoint();
    // The one-element arrays let lineEndpoints replace the point in the slot, and copyTo brings
    // that result back into the scratch points.
    MutablePoint[] endStart = new MutablePoint[]{ scratchStart };
    MutablePoint[] endEnd = new MutablePoint[]{ scratchEnd };
    SvgUtils.lineEndpoints(context.getAttributes(), endStart, endEnd);
    endStart[0].copyTo(scratchStart);
    endEnd[0].copyTo(scratchEnd);
    refPair.setFirst(scratchStart.copy());
    refPair.setSecond(scratchEnd.copy());
    // Width and height can be negative: start (5,5) and end (2,9) give width -3 and height 4.
    refPair.setProperties(new RectangleF(
              refPair.getFirst().getX(),
              refPair.getFirst().getY(),
              refPair.getSecond().getX() - refPair.getFirst().getX(),
              refPair.getSecond().getY() - refPair.getFirst().getY()));
  }
}
