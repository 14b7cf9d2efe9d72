/*
 * Record with type code 1065 that outlines a region: read takes height, width, a pen index and a
 * brush index as 16-bit values, write emits them in the same order, and draw strokes the region's
 * outline and fills that stroke.
 */
package app.drawing.shapes;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import app.errors2.StorageException;
import pdf.fonts.support.FontConstants;
import app.lib.core.internal.failures.AppFailure;

final class StrokedRegionRecord extends MetaRecord {
	@Override
	public final short getTypeCode() {
		return (short) 1065;
	}

	private short brushIndex;
	private short penIndex;
	private FontConstants size;

	@Override
	protected final int getDataSize() {
		return 8;
	}

	@Override
	public final void read(byte[] buf, int i, int iEnd) throws StorageException {
		short height = RecordIO.getColor(buf, i);
		i += 2;

		short width = RecordIO.getColor(buf, i);
		i += 2;

		this.size = new FontConstants(width, height);

		penIndex = RecordIO.getColor(buf, i);
		i += 2;

		brushIndex = RecordIO.getColor(buf, i);
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int assocRecordIndex) throws StorageException {
		RectRegion region = context.getRegion(brushIndex);
		double scaleY, scaleX;
		float maxScale;

		// The larger side becomes the stroke width and the region is stretched along the other
		// axis, so one uniform stroke gives different thickness per axis once scaled back.
		// Example: width 6, height 2 gives maxScale 6, scaleX 3, scaleY 1; equal sides take the
		// else branch with both scales 1.
		if (size.width > size.height) {
			maxScale = size.width;
			scaleX = (maxScale) / size.height;
			scaleY = 1;
		} else {
			maxScale = (size.height);
			scaleY = (maxScale) / size.width;
			scaleX = 1;
		}
		PathIterator pathIterator = new Area(region).getPathIterator(AffineTransform.getScaleInstance(scaleX, scaleY));

		Stroke stroke = new BasicStroke(maxScale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

		GeneralPath travelPath = new GeneralPath(pathIterator.getWindingRule());
		travelPath.append(pathIterator, false);

		Shape shape = stroke.createStrokedShape(travelPath);

		// scale back to the original proportions
		pathIterator = shape.getPathIterator(AffineTransform.getScaleInstance(1.0 / scaleX, 1.0 / scaleY));

		travelPath = new GeneralPath(pathIterator.getWindingRule());
		travelPath.append(pathIterator, false);

		// The region comes from the brush index but the pen index is selected for the fill, and
		// saveDc with restoreDc(-1) brackets that selection around this fill.
		context.saveDc();
		context.selectObject(penIndex);
		context.fillShape(travelPath);
		context.restoreDc(-1);
		super.draw(context, options, assocRecordIndex);
	}

	@Override
	protected final Object clone() {
		StrokedRegionRecord cloned;
		try {
			cloned = (StrokedRegionRecord) getClass().newInstance();
		} catch (Exception exception) {
			throw new AppFailure(exception.getMessage());
		}
		cloned.brushIndex = brushIndex;
		cloned.penIndex = penIndex;
		// size is cloned so the copy does not share it with this record.
		cloned.size = (FontConstants) size.clone();
		return cloned;
	}

	@Override
	public final int write(byte[] buf, int i) {
		RecordIO.writeShort(buf, i, (short) (size.height));
		i += 2;

		RecordIO.writeShort(buf, i, (short) (size.width));
		i += 2;

		RecordIO.writeShort(buf, i, penIndex);
		i += 2;

		RecordIO.writeShort(buf, i, brushIndex);
		i += 2;
		return i;
	}
}
