/*
 * Clears the whole renderer area to a colour read from a fixed 16-byte structure whose size and
 * dataSize fields must be 16 and 4.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

final class EmfPlusClearRecord extends StateRecordBase {

	private Color fillColor;

	@Override
	protected final int getDataSize() {
		// 4 (skipped)
		// 4 (field 'size')
		// 4 (field 'dataSize')
		// 4 (field 'fillColor')

		return 4 + 4 + 4 + 4;
	}

	@Override
	public final int getType() {
		return 0x4009;
	}

	@Override
	public final void read(final byte[] b, int off, final int dataSize) throws StorageException, IOException {

		off += 4;

		int size = RecordIO.readInt(b, off);
		off += 4;
		// Any other size or dataSize value aborts read before fillColor is set.
		if (size != 16) {
			throw new StorageException("Incorrect structure EMF_PLUS_CLEAR: field 'size' = " + size + " (must be 0x10)");
		}

		int readSize = RecordIO.readInt(b, off);
		off += 4;
		if (readSize != 4) {
			throw new StorageException("Incorrect structure EMF_PLUS_CLEAR: field 'dataSize' = " + readSize + " (must be 0x04)");
		}

		fillColor = RecordIO.readColor(b, off);
	}

	@Override
	public final int write(final byte[] b, final int off) {
		return 0;
	}

	@Override
	final void applyTo(final Renderer renderer, final EmfMetafile writePos, final int dir) throws StorageException {

		Graphics2D g = renderer.getGraphics();
		Color oldColor = g.getBackground();
		// The background is swapped only for clearRect and restored in finally, so later drawing
		// keeps the old background even if clearing throws.
		try {
			g.setBackground(fillColor);
			g.clearRect(0, 0, renderer.sourceSize.width, renderer.sourceSize.height);
		} finally {
			g.setBackground(oldColor);
		}

		super.applyTo(renderer, writePos, dir);
	}
}
