/*
 * Base for meta records whose whole payload is one 16-bit value: read and write each move exactly
 * 2 bytes, and clone creates a new instance of the runtime subclass and copies the value.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;
import java.io.IOException;

abstract class ShortValueRecord2 extends MetaRecord {
	short value;

	@Override
	public final int write(byte[] buf, int offset) {
		RecordIO.writeShort(buf, offset, this.value);
		return offset + 2;
	}

	@Override
	protected Object clone() {
		ShortValueRecord2 r;

		try {
			// Each subclass needs an accessible no-argument constructor; any failure here is
			// rethrown as AppFailure carrying the cause's message.
			r = (ShortValueRecord2) getClass().newInstance();
		} catch (Exception e) {
			throw new AppFailure(e.getMessage());
		}

		r.value = this.value;

		return r;
	}

	@Override
	public short getTypeCode() {
		return 0;
	}

	@Override
	protected final int getDataSize() {
		return 2;
	}

	@Override
	public final void read(byte[] buf, final int offset, int endpos)
			throws StorageException, IOException {
		this.value = RecordIO.readShort(buf, offset);
	}

}
