/*
 * Carries one 4-byte integer that applyTo passes to the renderer's setValue. read and write move
 * that single int, and remapIndices renumbers it as an object index.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ValueRecord extends DrawingRecord {
	int value;

	public ValueRecord() {
	}

	@Override
	public final void applyTo(Renderer img, EmfMetafile mf, int objIndex)
			throws StorageException {
		img.selectObject(value);
		super.applyTo(img, mf, objIndex);
	}

	@Override
	public final int getType() {
		return 37;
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

	@Override
	public final
	void remapIndices(int[] map) {
		// When the object table is renumbered, value is translated through map so that it still
		// names the same object.
		value = DrawingRecord.lookupIndex(map, value);
	}
}
