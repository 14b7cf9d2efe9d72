/*
 * Extends PathStroker with a closePath2 that joins the last edge back to the start, then emits
 * each outline's left and right side points and an offset point before closing. moveTo and done
 * call close first, so an open subpath is finished before a new one starts or stroking ends.
 */
package app.render.stroke;

import app.canvas.FloatPoint;
import app.shape.Box;
import imaging.geometry.CurveUtil;
import render.stroke.EdgeInfo;
import render.stroke.Outline;
import render.stroke.PathDasher;

public class CurveSegmentTag extends PathStroker {
	public CurveSegmentTag(PathDasher dasher) {
		super(dasher);
	}

	@Override
	public void moveTo(float x, float y) {
		close();
		super.moveTo(x, y);
	}

	@Override
	protected final void applyJoin(Outline segment, FloatPoint point, Box box) {
		if (segment.left.size() == 0) {
			drawSegment(segment, point, box);
		}

		// The flag tells the sight which way the path turns at this corner: true when the cross
		// product of tangent2 and point is not positive; the sight picks the outer side from it.
		boolean useRound = CurveUtil.crossProductNotGreater(state.tangent2.getX(), state.tangent2.getY(), point.getX(), point.getY());
		segment.sight.visit(stroke, segment, point, box, useRound);
	}

	@Override
	public void closePath2() {
		EdgeInfo edge = state;
		// A closing edge is added only when start and end are more than 1e-07 apart, so an already
		// closed path gets no zero-length segment.
		if (!CurveUtil.isWithinTolerance(edge.start, edge.end, 1e-07F)) {
			lineTo2(state.end.getX(), state.end.getY());
		}

		for (Outline segment : segments) {
			float offsetX = state.end.getX();
			float offsetY = state.end.getY();

			Box box = segment.box;

			float left = box.left;
			float top = box.top;
			float endX = box.right;
			float dy = box.bottom;
			// These points are cleared so that the null checks below react only to points set by
			// this pass's applyJoin and finishSide.
			segment.leftStart = null;
			segment.rightStart = null;
			segment.leftEnd = null;
			segment.rightEnd = null;

			applyJoin(segment, state.tangent1, box);
			if (segment.leftStart != null) {
				stroke.addLeftStart(segment, segment.leftStart);
				stroke.addLeftEnd(segment, segment.rightStart);
			}

			finishSide(segment);
			if (segment.leftEnd != null) {
				stroke.addRightStart(segment, segment.leftEnd);
				stroke.addRightEnd(segment, segment.rightEnd);
				offsetX = segment.leftEnd.getX();
				offsetY = segment.leftEnd.getY();
				// When a right-side end exists, the offset point starts there with zero extents
				// instead of at the box's right and bottom.
				endX = 0.0F;
				dy = 0.0F;
			}

			addOffsetPoint(segment, offsetX, offsetY, endX, dy);
		}

		close();
	}

	@Override
	public void done() {
		close();
		super.done();
	}
}
