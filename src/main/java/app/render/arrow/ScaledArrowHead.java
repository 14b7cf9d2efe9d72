/*
 * Arrow-head shape that forwards each end to the matching method of an OpenHead (serialize draws
 * the reversed start head, deserialize the end head), built once from the open-head length and
 * transform.
 */
package app.render.arrow;

import imaging.geometry.LineSegment;
import app.psd.shapes.OpenHead;
import app.graphics.outline.PathSink;
import app.shape.MarginData;

import java.awt.geom.AffineTransform;

public class ScaledArrowHead implements ArrowHeadShape {

	private final OpenHead delegate;

	public ScaledArrowHead(float openHeadLen, AffineTransform transform) {
		// The delegate is fixed at construction, so changing the length or transform needs a new
		// instance.
		delegate = new OpenHead(openHeadLen, transform);
	}

	@Override
	public void drawStart(PathSink sink, MarginData lineData,
			LineSegment.Side side) {
		delegate.serialize(sink, lineData, side);
	}

	@Override
	public void drawEnd(PathSink sink, MarginData lineData,
			LineSegment.Side side) {
		delegate.deserialize(sink, lineData, side);
	}
}
