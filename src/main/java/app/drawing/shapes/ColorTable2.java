/*
 * Record type 0x31 holding an object-table index and a colour table. The layout is a 4-byte index,
 * a 2-byte count, a 2-byte colour length and 4 bytes per colour. remapIndices rewrites the index
 * through lookupIndex when table indices are renumbered.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Color;

final class ColorTable2 extends ItemBase {
	private int colorTableIndex;

	private ColorTable colorTable;

	@Override
	protected final int getDataSize() {
		int i = 0;
		ColorTable ct;
		if ((ct = this.colorTable) != null) {
			Color cc1[];
			if ((cc1 = ct.colors) != null)
				i += cc1.length;
			// For example, 3 colours give 4 + 12 = 16 bytes, plus 4 for the index, 20 in all; with
			// no table only the 4 index bytes are counted.
			i = 4 + (i << 2);
		}
		i += 4;
		return i;
	}

	@Override
	public final int getType() {
		return 0x31;
	}

	@Override
	public final void read(byte[] buf, int offset, int endpos)
			throws StorageException {

		this.colorTableIndex = RecordIO.readInt(buf, offset);
		offset += 4;

		this.colorTable = new ColorTable();

		// The count field is kept as read and is separate from the number of colours actually
		// stored.
		this.colorTable.count = RecordIO.readShort(buf, offset);
		offset += 2;

		// The mask reads the length as unsigned, 0 to 65535.
		int clen = RecordIO.readShort(buf, offset) & 0xffff;
		offset += 2;

		// The length is clamped to what fits after the 8 header bytes: endpos 20 allows (20 - 8)
		// >> 2 = 3 colours whatever the field says, and a negative result becomes 0.
		int available = (endpos - 8) >> 2;
		if (clen > available)
			clen = Math.max(available, 0);

		this.colorTable.colors = new Color[clen];

		for (int i = 0; i < clen; i++) {
			this.colorTable.colors[i] = RecordIO.readColor(buf, offset);
			offset += 4;
		}

	}

	@Override
	public final int write(byte[] buf, int offset) {
		RecordIO.writeInt(buf, offset, this.colorTableIndex);
		offset += 4;
		ColorTable ct = this.colorTable;
		RecordIO.writeShort(buf, offset, (short) ct.count);
		offset += 2;

		RecordIO.writeShort(buf, offset, (short) ct.colors.length);
		offset += 2;

		for (int i = 0; i < ct.colors.length; i++) {
			RecordIO.writeColor(buf, offset, ct.colors[i]);
			offset += 4;
		}
		return offset;
	}

	@Override
	public final void remapIndices(int[] indexArray) {
		this.colorTableIndex = DrawingRecord.lookupIndex(indexArray,
				this.colorTableIndex);
	}

}
