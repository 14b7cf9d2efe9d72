/*
 * Serializes a set of polygons as a 16-byte bounds rectangle, then the polygon count, the total
 * point count, one 4-byte length per polygon, and 8 bytes per point. readFrom checks each count
 * against the bytes that remain before allocating anything, and byteSize computes the same layout
 * that writeTo produces. Subclasses render the package-visible polygons array.
 */
package app.drawing.records;


import app.colormap.ByteCodec;
import app.errors.MappingException;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class PolyRecord extends BaseRecord {
	private Rectangle bounds;
	Point[][] polygons;
	private int pointCount;

	@Override
	public
	int write(byte[] bytes, int offset) {
		ByteCodec.writeRect(bytes, offset, bounds);
		offset += 16;
		ByteCodec.writeInt(bytes, offset, polygons.length);
		offset += 4;
		ByteCodec.writeInt(bytes, offset, pointCount);
		offset += 4;
		for (int i = 0; i < polygons.length; i++) {
			ByteCodec.writeInt(bytes, offset, polygons[i].length);
			offset += 4;
		}
		for (int i = 0; i < polygons.length; i++) {
			for (int k = 0; k < polygons[i].length; k++) {
				ByteCodec.writeIntPoint(bytes, offset, polygons[i][k]);
				offset += 8;
			}
		}
		return offset;
	}

	@Override
	public
	void load(byte[] data, int offset, int extra)
			throws
			MappingException,
			IOException {
		bounds = ByteCodec.readIntRect(data, offset);
		offset += 16;
		int polyCount = ByteCodec.readInt(data, offset);
		offset += 4;
		pointCount = ByteCodec.readInt(data, offset);
		offset += 4;
		// Each polygon needs a 4-byte length, so the count is capped at the remaining bytes
		// divided by 4; for example, 40 bytes left allows at most 10. Negative counts are also
		// rejected.
		if (polyCount < 0 || polyCount > (data.length - offset) / 4) {
			throw new IOException("Can't read PolyPoly");
		}
		int pointBytes = data.length - offset - polyCount * 4;
		// The points must fit in the bytes left after the length table, at 8 bytes each.
		if (pointCount < 0 || pointCount > pointBytes / 8) {
			throw new IOException("Can't read PolyPoly");
		}
		polygons = new Point[polyCount][];
		int totalPoints = 0;
		for (int poly = 0; poly < polyCount; poly++) {
			int pointsInPoly = ByteCodec.readInt(data, offset);
			offset += 4;
			// Each length is checked against the points not yet assigned, so the running total can
			// never exceed pointCount or overflow.
			if (pointsInPoly < 0 || pointsInPoly > pointCount - totalPoints) {
				throw new IOException("Can't read PolyPoly");
			}
			polygons[poly] = new Point[pointsInPoly];
			totalPoints += pointsInPoly;
		}
		// The sum must equal pointCount exactly, so the point loop reads exactly the pointCount ×
		// 8 bytes already checked to fit.
		if (totalPoints != pointCount) {
			throw new IOException("Can't read PolyPoly");
		}
		for (int poly = 0; poly < polygons.length; poly++) {
			for (int point = 0; point < polygons[poly].length; point++) {
				polygons[poly][point] = ByteCodec.readIntPoint(data, offset);
				offset += 8;
			}
		}
	}

	@Override
	public
	int getDataSize() {
		int byteSize;
		// A null polygons array counts as zero polygons.
		if (polygons != null) {
			byteSize = polygons.length;
		} else {
			byteSize = 0;
		}
		// The 6 words are the 16-byte bounds plus the two counts. For example, 2 polygons with 5
		// points in total give (2+6)×4+5×8 = 72, which matches writeTo's 16+4+4+8+40.
		byteSize += 6;
		byteSize *= 4;
		byteSize += (pointCount << 3);
		return byteSize;
	}

}
