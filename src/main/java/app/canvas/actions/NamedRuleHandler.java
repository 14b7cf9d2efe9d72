/*
 * Draws a NameNode's name in its own paint style, after moving the painter's current position
 * right by the style's text size and letting the scene take up that style.
 */
package app.canvas.actions;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.model2.NameNode;
import app.overlay.OverlayFactory;
import app.paint.Paint2;
import app.tree.node.TreeNode;
import app.ui.textflow.SceneState;
import css.values.ComponentLookup;
import app.arrays.TypeUtil;

public class NamedRuleHandler extends LayoutRule {

	@Override
	protected final void applyLayout(SceneState ctx, TreeNode treeNode) {
		NameNode named = TypeUtil.getOfType(treeNode, NameNode.class);
		if (named == null) {
			return;
		}

		MutablePoint position = ctx.getQueue().getState().getOffset();
		Paint2 style = named.getStyle();
		// Example: a position of (10, 20) with text size 12 becomes a new point at (22, 20), which
		// replaces the stored value.
		ctx.getQueue().getState().setOffset(new MutablePoint(position.getX() + style.getTextSize(), position.getY()));
		ctx.setScope(style);
		String text = named.getName();
		// A null name still leaves the position moved and the style set as the scope.
		if (text == null) {
			return;
		}

		ctx.getQueue().layoutText(text, OverlayFactory.createSymbol(style.getFont()), style.getColor(), style.getAlpha(),
				style.getTextSize(), ctx.isScanning());
	}
}
