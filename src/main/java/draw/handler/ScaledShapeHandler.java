/*
 * Builds a polygon path for an ArrayHolder, scaling its points from viewBox units to the holder's
 * current bounds and placing them at the bounds' location. It runs after the base class setup and
 * does nothing for other node types or a null context.
 */
package draw.handler;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model2.ArrayHolder;
import app.arrays.TypeUtil;
import app.overlay.SvgUtils;
import app.array2.MathOps;
import xpath.expr.AttributeList;
import xpath.expr.XmlNode;
import app.tree.node.TreeNode;

public class ScaledShapeHandler extends AbstractShapeHandler {
  @Override
  protected final void applyShape(TreeNode node, XmlNode context) {
    ArrayHolder hotspot = TypeUtil.lookup(node, ArrayHolder.class);
    if (hotspot == null) {
      return;
    }
    if (context == null) {
      return;
    }
    AttributeList attrs = context.getAttributes();
    Rect2 viewBox = SvgUtils.readViewBox(attrs);
    // Scaling reads these bounds, so they must already be set on the holder when this method runs.
    RectangleF childBounds = hotspot.getProperties();
    // Example: bounds width 50 against viewBox width 100 gives 0.5. A viewBox with zero or
    // negative size keeps the scale at 1.0.
    double scaleX = viewBox.getWidth() > 0
            ? MathOps.absFloat(childBounds.getWidth() / viewBox.getWidth())
            : 1.0;
    double scaleY = viewBox.getHeight() > 0
            ? MathOps.absFloat(childBounds.getHeight() / viewBox.getHeight())
            : 1.0;
    // The scales are narrowed to float, and the bounds location is passed as the offset for the
    // points.
    hotspot.setPoints(SvgUtils.polygonPoints(
            attrs,
            (float) scaleX,
            (float) scaleY,
            childBounds.getLocation()));
  }
}
