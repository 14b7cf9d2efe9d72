/*
 * Arrow-head shape that hands both ends to one ArrowEnds instance, built once from the open-head
 * length and a transform. The instance is held for this object's lifetime.
 */
package app.render.arrow;

import imaging.geometry.LineSegment;
import app.psd.shapes.ArrowEnds;
import app.graphics.outline.PathSink;
import app.shape.MarginData;

import java.awt.geom.AffineTransform;

public class TransformedArrowHead implements ArrowHeadShape {

	private final ArrowEnds delegate;

	public TransformedArrowHead(float openHeadLen, AffineTransform transform) {
		delegate = new ArrowEnds(openHeadLen, transform);
	}

	@Override
	public void drawStart(PathSink sink, MarginData lineData,
			LineSegment.Side side) {
		// Start and end go through the same ArrowEnds call, with the sink, line data and side
		// passed on unchanged.
		delegate.deserialize(sink, lineData, side);
	}

	@Override
	public void drawEnd(PathSink sink, MarginData lineData,
			LineSegment.Side side) {
		delegate.deserialize(sink, lineData, side);
	}
}
