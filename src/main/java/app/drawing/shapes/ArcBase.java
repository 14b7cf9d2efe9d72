/*
 * Base for arc-shaped records. read takes two points, each stored as two shorts with y before x,
 * ahead of the inherited bounds data, and write emits them in the same order. createArc turns the
 * two points into start and sweep angles measured around the centre of the bounds and builds an
 * Arc2D of the closure type the subclass passes in.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

abstract class ArcBase extends RectangleDataBase {
	private Point startPoint;

	private Point endPoint;

	/** Angle of the point around the bounds' center, in degrees within [0, 360). */
	private final float angleOf(Point p1) {

		double xc = this.bounds.getCenterX();
		double yc = this.bounds.getCenterY();

		double px = p1.x - xc;
		double py = p1.y - yc;

		double c = Math.sqrt(px * px + py * py);

		double normX = px / c;
		double normY = py / c;

		// The sign is negated because y grows downward. A point straight right of the centre gives
		// 0, and a point straight above it (py negative) gives 90, so angles run counter-clockwise
		// on screen.
		double ds1 = -Math.atan2(normY, normX) * 180.0 / Math.PI;

		float f = (float) ds1;

		if (f < 0.0f)
			f += 360.0f;
		return f;
	}

	protected final Arc2D.Float createArc(int curDir, int shapeType) {

		// The arc starts at the end point's angle and sweeps toward the start point's angle.
		float s1 = angleOf(this.endPoint);
		float s2 = angleOf(this.startPoint);

		// Direction 2 forces a sweep of zero or less, and any other value a sweep of zero or more.
		// For example, s1 350 and s2 10 give 370 - 350 = 20 in the default direction.
		if (curDir == 2) {
			if (s2 > s1)
				s2 -= 360;
		} else {
			if (s2 < s1)
				s2 += 360;
		}

		double q1 = (s2 - s1);
		// Equal angles are taken as a full ellipse.
		if (Math.abs(q1) < 0.00001)
			q1 = 360;

		Rectangle2D.Double rd1 = new Rectangle2D.Double(this.bounds.getX(),
				this.bounds.getY(), this.bounds.getWidth() - 1, this.bounds
						.getHeight() - 1);

		Arc2D.Float af1 = new Arc2D.Float(rd1, s1, (float) q1, shapeType);
		return af1;
	}

	@Override
	protected final int getDataSize() {
		// The 8 extra bytes are the two points, 4 bytes each.
		return super.getDataSize() + 8;
	}

	@Override
	public final void read(byte[] buf, int offset, int endpos)
			throws StorageException, IOException {

		// The y value is stored first, so x is read from offset + 2.
		this.startPoint = new Point(RecordIO.readShort(buf, offset + 2),
				RecordIO.readShort(buf, offset));

		offset += 4;

		this.endPoint = new Point(RecordIO.readShort(buf, offset + 2),
				RecordIO.readShort(buf, offset));

		offset += 4;

		super.read(buf, offset, endpos);
	}

	@Override
	protected Object clone() {
		ArcBase aa1 = (ArcBase) super.clone();
		aa1.endPoint = (Point) this.endPoint.clone();
		aa1.startPoint = (Point) this.startPoint.clone();
		return aa1;
	}

	@Override
	public final int write(byte[] buf, int offset) {
		RecordIO.writeShortPoint(buf, offset, this.startPoint);
		offset += 4;

		RecordIO.writeShortPoint(buf, offset, this.endPoint);
		offset += 4;

		offset = super.write(buf, offset);
		return offset;
	}

}
