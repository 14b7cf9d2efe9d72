/*
 * Contract for arrow-head geometry: implementations append the path for a line's start or end to
 * the given sink.
 */
package app.render.arrow;

import imaging.geometry.LineSegment;
import app.graphics.outline.PathSink;
import app.shape.MarginData;

public interface ArrowHeadShape {

	void drawStart(PathSink aDelegate, MarginData aLineData, LineSegment.Side aStartSide);

	void drawEnd(PathSink aDelegate, MarginData aLineData, LineSegment.Side aEndSide);

}
