/*
 * Reads an SVG path shape into a RefListNode. The line endpoints give the node's start, end and
 * bounds, the bounds set against the viewBox give the scale, and the scaled svg:d path data
 * becomes the node's path. Bounds must be set before the scale is computed, because the scale
 * reads them back from the node.
 */
package draw.handler;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model2.RefListNode;
import app.arrays.TypeUtil;
import app.overlay.PathDataParser;
import app.overlay.SvgUtils;
import app.array2.MathOps;
import xpath.expr.XmlNode;
import app.tree.node.TreeNode;

public class PathShapeHandler extends AbstractShapeHandler {
  @Override
  protected final void applyShape(TreeNode node, XmlNode context) {
    RefListNode ref = TypeUtil.lookup(node, RefListNode.class);
    if (ref == null) {
      return;
    }
    if (context == null) {
      return;
    }
    String path = SvgUtils.getAttribute(context.getAttributes(), "svg:d");
    MutablePoint scratchStart = new MutablePoint();
    MutablePoint scratchEnd = new MutablePoint();
    // One-element arrays let lineEndpoints put a different point in the slot, and copyTo then
    // carries that result back into the scratch point.
    MutablePoint[] endStart = new MutablePoint[]{ scratchStart };
    MutablePoint[] endEnd = new MutablePoint[]{ scratchEnd };
    SvgUtils.lineEndpoints(context.getAttributes(), endStart, endEnd);
    endStart[0].copyTo(scratchStart);
    endEnd[0].copyTo(scratchEnd);
    // The node receives copy() results rather than the scratch points themselves.
    ref.setStart(scratchStart.copy());
    ref.setEnd(scratchEnd.copy());
    // Width and height are end minus start, so they turn negative when the end lies left of or
    // above the start. For example, start (10,20) and end (4,30) give width -6 and height 10.
    ref.setProperties(new RectangleF(
              ref.getStart().getX(),
              ref.getStart().getY(),
              ref.getEnd().getX() - ref.getStart().getX(),
              ref.getEnd().getY() - ref.getStart().getY()));
    Rect2 viewBox = SvgUtils.readViewBox(context.getAttributes());
    // The bounds-to-viewBox ratio passes through MathOps.absFloat. A viewBox with zero or negative
    // size keeps a scale of 1.0, which avoids dividing by zero.
    double scaleX = viewBox.getWidth() > 0
            ? MathOps.absFloat(ref.getProperties().getWidth() / viewBox.getWidth())
            : 1.0;
    double scaleY = viewBox.getHeight() > 0
            ? MathOps.absFloat(ref.getProperties().getHeight() / viewBox.getHeight())
            : 1.0;
    ref.setNodes(PathDataParser.parse(
            path,
            ref,
            scaleX,
            scaleY,
            MutablePoint.newOrigin(),
            true));
    // When the node has toggles, only the first is made visible; an empty array is left alone.
    if (ref.getNodes().length > 0) {
      ref.getNodes()[0].setVisible(true);
    }
  }
}
