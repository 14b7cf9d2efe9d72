/*
 * Shared base for arc-like records: it holds a bounding rectangle and two points, reads and writes
 * them as 32 bytes, and lets subclasses build a Java Arc2D from them via createArc.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

abstract class EmfPlusArcRecord extends DrawingRecord {

	private Rectangle bounds;
	private Point startPoint;
	private Point endPoint;

	/**
	 * Returns the angle of the point around the centre of bounds in degrees within [0, 360). The
	 * atan2 result is negated so that angles grow counterclockwise on a y-down screen, as Arc2D
	 * expects.
	 */
	private float angleOf(final Point point) {

		double centerX = bounds.getCenterX();
		double centerY = bounds.getCenterY();
		double x = point.x - centerX;
		double y = point.y - centerY;
		double radius = Math.sqrt(x * x + y * y);
		float angle = (float) (-Math.atan2(y / radius, x / radius) * 180.0 / Math.PI);
		return (angle < 0) ? angle + 360 : angle;
	}

	protected final Arc2D.Float createArc(final int width, final int type) {

		float startAngle = angleOf(startPoint);
		float endAngle = angleOf(endPoint);

		// When width is 2 the extent is made negative (clockwise), otherwise positive. Start 90
		// and end 0 give an extent of 270 normally and -90 when width is 2; equal angles give a
		// full 360.
		if (width == 2) {
			if (endAngle > startAngle) {
				endAngle -= 360;
			}
		} else {
			if (endAngle < startAngle) {
				endAngle += 360;
			}
		}
		float extent = endAngle - startAngle;
		extent = (Math.abs(extent) < 0.0001) ? 360 : extent;

		return new Arc2D.Float(bounds, startAngle, extent, type);
	}

	@Override
	protected final int getDataSize() {
		return 32;
	}

	@Override
	public final void read(final byte[] b, int off, int dataSize) throws StorageException, IOException {

		bounds = RecordIO.readRectangle(b, off);
		off += 16;
		startPoint = RecordIO.readPoint(b, off);
		off += 8;
		endPoint = RecordIO.readPoint(b, off);
		off += 8;
	}

	@Override
	public final int write(final byte[] b, int off) {

		RecordIO.writeRectangle(b, off, bounds);
		off += 16;
		RecordIO.writePoint(b, off, startPoint);
		off += 8;
		RecordIO.writePoint(b, off, endPoint);
		off += 8;

		return off;
	}
}
