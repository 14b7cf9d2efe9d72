/*
 * Stroker base whose final applyJoin only draws the segment at the point, with no join shape, for
 * every subclass.
 */
package app.render.stroke;

import app.canvas.FloatPoint;
import app.shape.Box;
import render.stroke.Outline;
import render.stroke.PathDasher;

public abstract class CurveSegmentBase extends PathStroker {
	public CurveSegmentBase(PathDasher dasher) {
		super(dasher);
	}

	@Override
	protected final void applyJoin(Outline outline, FloatPoint point, Box box) {
		drawSegment(outline, point, box);
	}
}
