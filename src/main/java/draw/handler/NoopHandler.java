/*
 * Shape handler with an empty geometry step, so elements get only the base class's style, marker,
 * transform and bounds setup.
 */
package draw.handler;

import xpath.expr.XmlNode;
import app.tree.node.TreeNode;

public class NoopHandler extends AbstractShapeHandler {
  @Override
  protected final void applyShape(TreeNode node, XmlNode context) {
  }
}
