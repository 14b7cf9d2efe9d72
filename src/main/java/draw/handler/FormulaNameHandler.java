/*
 * During prepare, copies the element's draw:name and draw:formula attributes onto a TextNode,
 * skipping other node types and a null context.
 */
package draw.handler;

import app.model2.TextNode;
import app.odf.page.OdfPageDocument;
import app.overlay.SvgUtils;
import app.tree.node.TreeNode;
import app.arrays.TypeUtil;
import xpath.expr.XmlNode;

public class FormulaNameHandler extends AbstractFrameHandler {

	// Stores the name and formula attributes of the element.
	@Override protected final void prepare(OdfPageDocument document, TreeNode node,
	                                       XmlNode context) {
		TextNode model = TypeUtil.cast(node, TextNode.class);
		if (model == null) {
			return;
		}
		if (context == null) {
			return;
		}

		model.setTitle(SvgUtils.getAttribute(context.getAttributes(), "draw:name"));
		// EnhancedGeometryHandler.finish reads the name set above through getTitle to build the
		// "?name " token it replaces.
		model.setLabel(SvgUtils.getAttribute(context.getAttributes(), "draw:formula"));
	}
}
