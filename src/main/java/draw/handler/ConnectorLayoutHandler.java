/*
 * Places a connector line on a RefHolder from the element's endpoints. It then moves a copy of
 * both ends by one shared offset, at right angles to the line, so the copy stays parallel. The
 * offset's length is a fixed base plus colorStops plus the larger of the two style spans.
 */
package draw.handler;

import app.array2.MathOps;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model2.RefHolder;
import app.overlay.OverlayFactory;
import app.overlay.SvgUtils;
import app.tree.node.TreeNode;
import app.arrays.TypeUtil;
import xpath.expr.XmlNode;

public class ConnectorLayoutHandler extends AbstractShapeHandler {

	// Places a line shape from its endpoint attributes and offsets it perpendicular to its direction.
	@Override protected final void applyShape(TreeNode node, XmlNode context) {
		RefHolder model = TypeUtil.cast(node, RefHolder.class);
		if (model == null) {
			return;
		}
		if (context == null) {
			return;
		}

		// These one-element arrays act as out-parameters that lineEndpoints fills.
		MutablePoint[] startBox = {null};
		MutablePoint[] endBox = {null};
		SvgUtils.lineEndpoints(context.getAttributes(), startBox, endBox);
		MutablePoint middle = startBox[0];
		MutablePoint corner = endBox[0];
		model.setStart(middle);
		model.setEnd(corner);
		float angle = OverlayFactory.angleBetween(middle, corner);

		// When colorStops is 0 the base constant is used alone.
		float cornerSpace = (model.getStyle().getShadowDx() != 0.0F) ? 31.520002F + model.getStyle().getShadowDx() : 31.520002F;
		float shift = cornerSpace + ((model.getStyle().getSpread() > model.getStyle().getShadowDy()) ? model.getStyle().getSpread() : model.getStyle().getShadowDy());
		// Turns degrees into radians after taking 90 off the angle. At an angle of 90 this gives 0
		// rad, so offX is 0, offY equals shift, and both ends move up by shift.
		double angleRadians = (angle - 90.0F) * 0.017453292F;
		float offX = (float) MathOps.sin(angleRadians) * shift;
		float offY = (float) MathOps.cos(angleRadians) * shift;

		// Subtracting the same offX and offY at both ends keeps the offset segment the same length
		// and direction as the original.
		MutablePoint l = new MutablePoint(model.getStart().getX() - offX, model.getStart()
		                                  .getY() - offY);
		MutablePoint r = new MutablePoint(model.getEnd().getX() - offX, model.getEnd()
		                                  .getY() - offY);
		model.setPivot(l);
		model.setCorner(r);

		float shapeW = OverlayFactory.distance(model.getPivot(), model.getCorner());
		// The height is the width of the start marker (draw:marker-start-width), which the style
		// keeps as its spacing.
		model.setProperties(new RectangleF(0.0F, 0.0F, shapeW, model.getStyle().getSpacing()));
	}
}
