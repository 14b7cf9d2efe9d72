/*
 * Picks the shape drawn at the ends of a stroke's pieces from the pen's dash cap: a round head for
 * Round (2), a triangle for Triangle (3), and no head for Flat (0). The heads take their size and
 * direction from the margin data handed to each draw call, so the line's vector field only needs
 * to exist alongside them.
 */
package app.render.head;

import app.canvas.Pen;
import app.geometry.field.VectorField;
import app.render.arrow.ArrowHeadShape;
import app.render.arrow.RoundArrowHead;
import app.render.arrow.TriangleArrowHead;

public final class ArrowHeadFactory {

	private ArrowHeadFactory() {
	}

	/**
	 * Returns null for a flat cap, so callers skip the ends entirely.
	 */
	public static ArrowHeadShape createHead(Pen pen, VectorField lineField) {
		switch (pen.getDashCap()) {
			case 2:
				return new RoundArrowHead();
			case 3:
				return new TriangleArrowHead();
			default:
				return null;
		}
	}
}
