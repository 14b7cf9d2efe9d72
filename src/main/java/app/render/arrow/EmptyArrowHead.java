/*
 * Arrow-head shape that draws nothing: both methods ignore their arguments and send no commands to
 * the sink.
 */
package app.render.arrow;

import imaging.geometry.LineSegment;
import app.graphics.outline.PathSink;
import app.shape.MarginData;

public class EmptyArrowHead implements ArrowHeadShape {

	@Override
	public void drawStart(PathSink sink, MarginData lineData,
			LineSegment.Side side) {
	}

	@Override
	public void drawEnd(PathSink sink, MarginData lineData,
			LineSegment.Side side) {
	}
}
