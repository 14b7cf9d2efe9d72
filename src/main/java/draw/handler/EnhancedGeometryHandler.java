/*
 * Turns an element's draw:enhanced-path into a scaled, positioned path on a ListNode in two steps.
 * prepare stores the element's view box on the node. finish scales the path per axis by the size
 * of the owning BlockInfo relative to the node's own size, and moves it by the frame's location.
 * Before the path is built, each "?formula " token in it is replaced with a number:
 * ShapeStyler.applyStyles evaluates the node's children against draw:modifiers, and each child
 * supplies one formula and its value. Both steps return without effect when the node is not a
 * ListNode or the context is null.
 */
package draw.handler;

import app.array2.Disposable;
import app.array2.FloatText;
import app.array2.MessageFormat;
import app.config.ExpressionParser;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model2.BlockInfo;
import app.model2.ListNode;
import app.model2.TextNode;
import app.odf.page.OdfPageDocument;
import app.overlay.PathDataParser;
import app.overlay.ShapeStyler;
import app.overlay.SvgUtils;
import app.tree.node.TreeNode;
import app.arrays.TypeUtil;
import xpath.expr.XmlNode;

public class EnhancedGeometryHandler extends AbstractFrameHandler {

	// Substitutes the modifier values into the enhanced path and stores the scaled path.
	@Override protected final void finish(OdfPageDocument document, TreeNode node,
	                                      XmlNode renderState) {
		ListNode pathNode = TypeUtil.cast(node, ListNode.class);
		if (pathNode == null) {
			return;
		}
		if (renderState == null) {
			return;
		}
		BlockInfo frame = TypeUtil.cast(pathNode.getParent(), BlockInfo.class);
		MutablePoint frameOffset = MutablePoint.newOrigin();
		// Scales stay 1 when there is no frame or the frame's size on an axis is not positive; for
		// example, a frame 200 wide over a node 100 wide gives scaleX 2.0.
		double scaleX = 1.0f;
		double scaleY = 1.0f;
		if (frame != null) {
			scaleX = frame.getProperties().getWidth() > 0 ? frame.getProperties().getWidth()
			         / pathNode.getBounds().getWidth() : 1.0f;
			scaleY = frame.getProperties().getHeight() > 0.0f ? frame.getProperties().getHeight()
			         / pathNode.getBounds().getHeight() : 1.0f;
			// Without a frame the offset stays at the origin.
			frame.getProperties().getLocation().copyTo(frameOffset);
		}

		String path = SvgUtils.getAttribute(renderState.getAttributes(), "draw:enhanced-path");
		String modifiers = SvgUtils.getAttribute(renderState.getAttributes(), "draw:modifiers");
		var children = ShapeStyler.applyStyles(pathNode.getChildren(), modifiers,
		                                       RectangleF.fromRectangle(pathNode
		                                       .getBounds()));

		var iterator = children.enumerator();
		try {
			while (iterator.hasNext()) {
				// The trailing space in the pattern keeps "?f1 " from matching inside "?f10 "; a
				// child with formula f0 and value 12.5 turns "?f0 " into "12.5 " formatted with
				// ExpressionParser.locale.
				TextNode child = iterator.next();
				// Replace each "?name " reference with the formatted value.
				path = MessageFormat.replace(path, MessageFormat.concatStrings("?",
				                               child.getTitle(), " "), MessageFormat
				                               .concatStrings(FloatText.formatDefault(child.getWeight(),
				                               ExpressionParser.locale), " "));
			}
		} finally {
			// Runs in finally so the enumerator is disposed even if a replacement throws, but only
			// when it implements Disposable.
			if (TypeUtil.isInstance(iterator, Disposable.class)) {
				iterator.dispose();
			}
		}

		pathNode.setNodes(PathDataParser.parse(path, pathNode, scaleX, scaleY, frameOffset
		                 .copy(), false));
		// The shape type is set after the path, straight from draw:type.
		pathNode.setName(SvgUtils.getAttribute(renderState.getAttributes(), "draw:type"));
	}

	// Reads the view box from the element.
	@Override protected final void prepare(OdfPageDocument document, TreeNode node,
	                                       XmlNode renderState) {
		ListNode pathNode = TypeUtil.cast(node, ListNode.class);
		if (pathNode == null) {
			return;
		}
		if (renderState == null) {
			return;
		}

		pathNode.setBounds(SvgUtils.readViewBox(renderState.getAttributes()));
	}
}
