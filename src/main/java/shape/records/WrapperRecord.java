/*
 * Reads and writes a slot index followed by a WmfPalette; this class does not override play.
 */
package shape.records;

import app.drawing.records.BaseRecord;
import app.codec3.WmfPalette;
import app.colormap.ByteCodec;
import app.errors.MappingException;

import java.io.IOException;

final public class WrapperRecord extends BaseRecord {

	private int tagOffset;

	private WmfPalette inner;

	@Override
	public final int getType() {
		return 49;
	}

	@Override
	public final int write(final byte[] buffer, int p) {
		ByteCodec.writeInt(buffer, p, tagOffset);
		p += 4;
		// writePalette returns the position after the written data
		p = inner.writePalette(buffer, p);
		return p;
	}

	@Override
	public final void load(final byte[] buffer, int p, final int len) throws MappingException, IOException {
		this.tagOffset=ByteCodec.readInt(buffer,p);
		p+=4;
		this.inner=new WmfPalette();
		// The palette's byte count is not used to advance p, since nothing is read after it.
		this.inner.readPalette(buffer,p);
		
	}

	@Override
	public final int getDataSize() {
		// Reports only 4 bytes when load has not yet created the palette.
		return 4+(this.inner!=null?inner.getByteSize():0);
	}

}
