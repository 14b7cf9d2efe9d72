/*
 * Type 48 record carrying one 4-byte integer. read and write move it unchanged, and it adds no
 * drawing step to what it inherits.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class IntFieldRecord extends DrawingRecord {
	private int value;

	@Override
	public final int getType() {
		return 48;
	}

	@Override
	protected final int getDataSize() {
		return 4;
	}

	@Override
	public final
	void read(byte[] src, int start, int size) throws StorageException {
		value = RecordIO.readInt(src, start);
	}

	@Override
	public final
	int write(byte[] out, int start) {
		RecordIO.writeInt(out, start, value);
		return start + 4;
	}
}
