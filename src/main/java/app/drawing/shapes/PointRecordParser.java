package app.drawing.shapes;

import java.awt.Point;
import app.errors2.StorageException;

final class PointRecordParser extends BaseRecord {
	/**
	 * The optional clipping rectangle, four 16-bit values kept as one 64-bit value.
	 */
	long origin;

	final int parse(byte[] buf, int offset, int dataEnd) throws StorageException {
		int beginOffset = offset;
		this.point = new Point(RecordIO.getColor(buf, offset + 2), RecordIO.getColor(buf, offset));
		offset += 4;

		short length = RecordIO.getColor(buf, offset);
		offset += 2;

		short flags = (short) (this.count = RecordIO.getColor(buf, offset));
		offset += 2;

		if ((short) (flags & 6) != 0) {
			origin = RecordIO.readLong(buf, offset);
			offset = (offset + 8);
		}
		this.bytes = BaseRecord.copyBytes(buf, offset, length);

		// data is padded to an even number of bytes
		offset += ((length + 1) / 2 << 1);
		if (offset < dataEnd - 1) {
			this.points = new int[Math.min(length, (dataEnd - offset) / 2)];
			for (int j = 0; j < points.length; j++) {
				this.points[j] = RecordIO.getColor(buf, offset);
				offset += 2;
			}
		}
		return offset - beginOffset;
	}
}
