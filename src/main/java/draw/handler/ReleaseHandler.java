/*
 * Clears the render context's path source when it reports type 3, and does nothing for
 * non-SimpleModel nodes or a null context.
 */
package draw.handler;

import app.model2.SimpleModel;
import app.arrays.TypeUtil;
import xpath.expr.XmlNode;
import app.tree.node.TreeNode;

public class ReleaseHandler extends AbstractShapeHandler {

	// Resets the path source when its type is 3.
	@Override protected final void applyShape(TreeNode node, XmlNode context) {
		SimpleModel model = TypeUtil.cast(node, SimpleModel.class);
		if (model == null) {
			return;
		}
		if (context == null) {
			return;
		}

		// The path source is the element's first child; the null check comes first, so the node
		// type is never asked of a missing one, and a text node (type 3) is emptied.
		if ((context.getFirstChild() != null) && (context.getFirstChild().getNodeType() == 3)) {
			context.getFirstChild().clearChildren();
		}
	}
}
