/*
 * Takes the element as a no-op, so applyShape changes neither node nor context.
 */
package draw.handler;

import app.tree.node.TreeNode;
import xpath.expr.XmlNode;

public class EmptyTextHandler extends AbstractShapeHandler {

	// Nothing to apply.
	@Override protected final void applyShape(TreeNode node, XmlNode context) {
	}
}
