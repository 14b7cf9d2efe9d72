/*
 * Shape handler for placeholder nodes: after the base class sets up style and bounds, its geometry
 * step works only when the node is a PlaceholderNode and a render context exists, and it reads the
 * element's layer and text-style attributes.
 */
package draw.handler;

import app.model2.PlaceholderNode;
import app.arrays.TypeUtil;
import app.overlay.SvgUtils;
import xpath.expr.XmlNode;
import app.tree.node.TreeNode;

public class PresentationLayerHandler extends AbstractShapeHandler {
  @Override
  protected final void applyShape(TreeNode node, XmlNode context) {
    // A node of another type returns here, so the base class's style and bounds setup still
    // applies but this step does nothing.
    PlaceholderNode placeholder = TypeUtil.lookup(node, PlaceholderNode.class);
    if (placeholder == null) {
      return;
    }
    if (context == null) {
      return;
    }
    SvgUtils.getAttribute(context.getAttributes(), "draw:layer");
    SvgUtils.getAttribute(context.getAttributes(), "draw:text-style-name");
  }
}
