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

		// The null check comes first, so getType is never called on a missing path source.
		if ((context.getPathSource() != null) && (context.getPathSource().getType() == 3)) {
			context.getPathSource().reset();
		}
	}
}
