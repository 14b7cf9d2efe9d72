/*
 * Registered point array read as a chain of cubic curves, where each curve's end point is also the
 * next curve's start point.
 */
package imaging.tiff.value;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Segment;
import app.pairs.LinkedPair;
import image.png.util.Registered;

@Registered
public final class BezierPath extends PointArray {

	public BezierPath() {
	}

	public BezierPath(MutablePoint[] points) {
		super(points);
	}

	public BezierPath(MutablePoint[] points, boolean closed) {

		super(points, closed);
	}

	@Override
	public final boolean isActive() {

		// Needs at least four points, the minimum for one curve.
		return getPoints().length > 3;
	}

	public final Segment[] getCurves() {
		final MutablePoint[] points = getPoints();

		Segment[] curves;
		if (points.length > 3) {

			// Each curve after the first needs three new points, e.g. 7 points give (7-1)/3 = 2
			// curves over indexes 0-3 and 3-6, and an eighth point would be left out.
			int curveCount = (points.length - 1) / 3;
			int last = curveCount * 3;
			// A closed path whose last point is not the first one gets a closing segment
			if (isClosed() && MutablePoint.differs(points[last], points[0])) {
				curves = new Segment[curveCount + 1];
				// The closing segment joins the last used point back to the first.
				curves[curveCount] = new Segment(points[last].copy(), points[0].copy());
			} else curves = new Segment[curveCount];

			int i, curveIndex;
			for (i = 0; i < curveCount; i++) {
				curveIndex = i * 3;
				// Points are copied, so changing a curve does not move the path's own points.
				curves[i] = new LinkedPair(
						points[curveIndex].copy(),
						points[curveIndex + 1].copy(),
						points[curveIndex + 2].copy(),
						points[curveIndex + 3].copy());
			}
		} else curves = new Segment[0];
		return curves;
	}
}
