/*
 * Draws an arrow head as one closed triangle. The anchor point is the line data's from point, and
 * the box supplies two offset vectors. The end head negates every
 * box value, which mirrors the triangle through the anchor.
 */
package app.render.arrow;

import imaging.geometry.LineSegment;
import app.graphics.outline.PathSink;
import app.shape.Box;
import app.shape.MarginData;

public class TriangleArrowHead implements ArrowHeadShape {

	private static void drawTriangle(PathSink sink, float x, float y,
			float verticalX, float verticalY, float horizontalX, float horizontalY) {
		sink.moveTo(x + verticalX, y + verticalY);
		// The second vertex is the first offset turned a quarter turn: with anchor (10,5),
		// vertical (2,0) and horizontal (-3,1), the vertices are (12,5), (10,7) and (7,6).
		sink.lineTo2(x - verticalY, y + verticalX);
		sink.lineTo2(x + horizontalX, y + horizontalY);
		sink.closePath2();
	}

	@Override
	public void drawStart(PathSink sink, MarginData lineData,
			LineSegment.Side side) {
		float x = lineData.from.getX();
		float y = lineData.from.getY();
		Box box = lineData.box;
		drawTriangle(sink, x, y, box.left, box.top, box.right, box.bottom);
	}

	@Override
	public void drawEnd(PathSink sink, MarginData lineData,
			LineSegment.Side side) {
		float x = lineData.from.getX();
		float y = lineData.from.getY();
		Box box = lineData.box;
		drawTriangle(sink, x, y, -box.left, -box.top, -box.right, -box.bottom);
	}
}
