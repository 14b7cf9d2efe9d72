/*
 * Draws a rounded arrow head as one closed path of two cubic curves. It uses the same anchor and
 * offset inputs as the triangular head: the line data's from point gives the anchor, and the box
 * gives the vectors. The end head negates the box to mirror the shape through the anchor.
 */
package app.render.arrow;

import imaging.geometry.LineSegment;
import app.graphics.outline.PathSink;
import app.shape.Box;
import app.shape.MarginData;

public class RoundArrowHead implements ArrowHeadShape {

	private static final float kappa = 0.5522848f;

	private static void drawRound(PathSink sink, float x, float y,
			float verticalX, float verticalY, float horizontalX, float horizontalY) {
		float cx = x + verticalX;
		float cy = y + verticalY;
		sink.moveTo(cx, cy);
		// Control-point offsets are the offset vector's components scaled by kappa and swapped, so
		// each handle's length is proportional to that vector.
		float ox = kappa * verticalY;
		float oy = kappa * verticalX;

		// The first curve runs from anchor plus vertical to the anchor plus the vertical vector
		// turned a quarter turn, the same middle vertex the triangular head uses.
		sink.curveTo2(cx - ox, cy + oy, x - verticalY + oy, y + verticalX + ox,
				x - verticalY, y + verticalX);

		ox = kappa * horizontalX;
		oy = kappa * horizontalY;
		sink.curveTo2(x + horizontalY + ox, y - horizontalX + oy, x
				+ horizontalX + oy, y + horizontalY - ox, x + horizontalX, y
				+ horizontalY);
		sink.closePath2();
	}

	@Override
	public void drawStart(PathSink sink, MarginData lineData,
			LineSegment.Side side) {
		float x = lineData.from.getX();
		float y = lineData.from.getY();
		Box box = lineData.box;
		drawRound(sink, x, y, box.left, box.top, box.right, box.bottom);
	}

	@Override
	public void drawEnd(PathSink sink, MarginData lineData,
			LineSegment.Side side) {
		float x = lineData.from.getX();
		float y = lineData.from.getY();
		Box box = lineData.box;
		drawRound(sink, x, y, -box.left, -box.top, -box.right, -box.bottom);
	}
}
