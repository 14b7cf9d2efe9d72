/*
 * Fixed 4-byte record with type code 40 whose single int is decoded from the payload and, in
 * applyTo, handed to the canvas as the object to delete. The class and its methods are not final,
 * so subclasses may override them.
 */
package codec.primitive;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.render.state.LayerCanvas;
import app.drawing.records.BaseRecord;

import java.io.IOException;

public class IntRefCodec extends BaseRecord {

	private int intValue;

	@Override
	public int write(byte[] buffer, int index) {
		ByteCodec.writeInt(buffer, index, this.intValue);
		return index + 4;
	}

	@Override
	public void load(byte[] payload, int start, int length) throws MappingException, IOException {
		this.intValue = ByteCodec.readInt(payload, start);
	}

	@Override
	protected void play(LayerCanvas visitor, Metafile metafile, int fullSize) throws MappingException {
		visitor.clearObject(this.intValue);
	}

	@Override
	public int getDataSize() {
		return 4;
	}

	@Override
	public int getType() {
		return 40;
	}
}
