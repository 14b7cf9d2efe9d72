/*
 * Carries one 4-byte int, read and written at the given offset, and on replay copies it into
 * renderer.state.value before the inherited applyTo runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class EmfPlusSetValueRecord extends DrawingRecord {

	private int value;

	@Override
	protected final int getDataSize() {
		return 4;
	}

	@Override
	public final int getType() {
		return 0x0039;
	}

	@Override
	public final void read(final byte[] b, final int off, final int dataSize) throws StorageException {

		value = RecordIO.readInt(b, off);
	}

	@Override
	public final int write(final byte[] b, final int off) {

		// Returns the offset just past the int, so callers can chain writes.
		int pos = off;

		RecordIO.writeInt(b, pos, value);
		pos += 4;

		return pos;
	}

	@Override
	public final void applyTo(final Renderer renderer, final EmfMetafile writePos, final int dir)
		throws StorageException {

		renderer.state.arcDirection = value;

		super.applyTo(renderer, writePos, dir);
	}
}
