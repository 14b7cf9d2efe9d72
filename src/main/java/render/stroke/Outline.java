/*
 * One subpath's stroke outline as PathDasher builds it: the left and right item lists, the edge
 * (vector field) and sight (join) that offset it, the sides the first segment's offsets lie on,
 * the join points the sight sets for the current corner, and two boxes of offsets: the one at the
 * subpath's start (savedBox) and the one of the last segment (lastBox).
 */
package render.stroke;

import app.canvas.FloatPoint;
import app.geometry.field.VectorField;
import app.path.model.PathItemList;
import app.shape.Box;
import app.sight.SightVisitor;
import imaging.geometry.LineSegment;

public final class Outline {
	public final PathItemList left = new PathItemList();
	public final PathItemList right = new PathItemList();

	public final VectorField vectorField;
	public final SightVisitor sight;

	/** Sides of the first segment that the left (start) and right (end) offsets lie on; null until then. */
	public LineSegment.Side startSide;
	public LineSegment.Side endSide;

	/** Join points of the current corner; null when the sight sets none. */
	public FloatPoint leftStart;
	public FloatPoint leftEnd;
	public FloatPoint rightStart;
	public FloatPoint rightEnd;

	/** Offsets at the start of the subpath, and of the last segment drawn. */
	public final Box savedBox = new Box();
	public final Box lastBox = new Box();
	/** The same boxes under the names the join code reads. */
	public final Box box = savedBox;
	public final Box bounds = lastBox;

	public Outline(VectorField vectorField, SightVisitor sight) {
		this.vectorField = vectorField;
		this.sight = sight;
	}
}
