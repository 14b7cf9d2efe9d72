/*
 * Accepts an element but leaves both the node and the render context unchanged.
 */
package draw.handler;

import app.tree.node.TreeNode;
import xpath.expr.XmlNode;

public class IgnoredElementHandler extends AbstractShapeHandler {

	// Nothing to apply.
	@Override protected final void applyShape(TreeNode node, XmlNode context) {
	}
}
