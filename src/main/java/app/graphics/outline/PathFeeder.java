/*
 * Drives a PathSink from a PathIterator, a Shape or a PathItemList walked forward or backward, and
 * each feed ends with done() except feedShape on a null shape.
 */
package app.graphics.outline;

import app.geom.path.ShapePath;
import app.path.model.PathItem;
import app.path.model.PathItemList;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Iterator;

public class PathFeeder {
	public static void feedSegments(PathIterator iterator, PathSink sink) {
		// Six floats hold the largest segment, a cubic with three points.
		float coords[] = new float[6];
		while (!iterator.isDone()) {
			switch (iterator.currentSegment(coords)) {
			case PathIterator.SEG_MOVETO: {
				sink.moveTo(coords[0], coords[1]);
			}
				break;
			case PathIterator.SEG_LINETO: {
				sink.lineTo2(coords[0], coords[1]);
			}
				break;
			case PathIterator.SEG_QUADTO: {
				sink.quadTo2(coords[0], coords[1], coords[2], coords[3]);
			}
				break;
			case PathIterator.SEG_CUBICTO: {
				sink.curveTo2(coords[0], coords[1], coords[2], coords[3],
					coords[4], coords[5]);
			}
				break;
			case PathIterator.SEG_CLOSE: {
				sink.closePath2();
			}
				break;
			}
			// Advances after every segment, including close; codes without a case are skipped.
			iterator.next();
		}
		sink.done();
	}

	public static void feedPieces(PathItemList pieces, PathSink outlineSink) {
		feedIterator(pieces.iterator(), outlineSink);
	}

	public static void feedShape(Shape shape, PathSink outerLint) {
		if (shape == null) {
			return;
		}
		// A null transform yields the shape's own coordinates.
		PathIterator pix=shape.getPathIterator(null);
		feedSegments(pix, outerLint);
	}

	/**
	 * Feeds the path's buffer, the same as feedShape; a null path is skipped.
	 */
	public static void feedShape(ShapePath path, PathSink sink) {
		feedShape(path == null ? null : path.getBuffer(), sink);
	}

	public static void feedReversed(PathItemList pieces, PathSink sink) {
		// Walks the items last to first; each item dispatches its own call into the sink.
		feedIterator(pieces.descendingIterator(), sink);
	}

	private static void feedIterator(Iterator<PathItem> it, PathSink sink) {
		while (it.hasNext()) {
			PathItem item = it.next();
			item.dispatch(sink);
		}
		sink.done();
	}
}
