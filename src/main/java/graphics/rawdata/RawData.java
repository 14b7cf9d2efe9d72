/*
 * Holds a record payload as a raw byte copy tagged with a short type code. read copies a slice of
 * the source buffer in, write copies it back out at an offset, and getDataSize reports its length.
 * Playback is passed to the base class unchanged.
 */
package graphics.rawdata;

import app.codec.fields.AbstractValue;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.io.IOException;

public final class RawData extends AbstractValue {
	public RawData(short type) {
		this.type = type;
		// Data stays null until read runs, so write and getSize must not be called before it.
		this.data = null;
	}

	private short type;

	/**
	 * @return the type
	 */
	@Override
	public final int getType() {
		return type;
	}

	private byte[] data;

	@Override
	public final int write(byte[] to, int start) {
		for (int i = 0; i < this.data.length; i++) {
			to[start + i] = this.data[i];
		}

		// Returns the offset just past the copied bytes so callers can chain writes; for example,
		// start 10 with 6 bytes gives 16.
		return start + this.data.length;
	}

	@Override
	public final void playOn(GraphicsRenderer target, Metafile record,
			int handle) throws MappingException {
		super.playOn(target, record, handle);
	}

	@Override
	public final int getDataSize() {
		return this.data.length;
	}

	@Override
	public final void read(byte[] data, int start, int length)
			throws MappingException, IOException {
		this.data = new byte[length];

		for (int i = 0; i < length; ++i) {
			this.data[i] = data[start + i];
		}

	}
}
