/*
 * Fixed 4-byte record with type code 37 that carries one int. decode reads it from the payload,
 * encode writes it back and returns the offset just past it, and applyTo passes it to the canvas
 * as the object to select.
 */
package codec.primitive;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.render.state.LayerCanvas;
import app.drawing.records.BaseRecord;

import java.io.IOException;

public final class IntFieldCodec extends BaseRecord {

	private int intValue;

	@Override
	public final int write(byte[] buffer, int index) {
		ByteCodec.writeInt(buffer, index, this.intValue);
		// The 4-byte advance must stay equal to byteSize so that the next record starts right
		// after this one.
		return index + 4;
	}

	@Override
	public final void load(byte[] payload, int offset, int available) throws MappingException, IOException {
		this.intValue = ByteCodec.readInt(payload, offset);
	}

	@Override
	protected final void play(LayerCanvas canvas, Metafile metafile, int recordSize) throws MappingException {
		canvas.selectObject(this.intValue);
	}

	@Override
	public final int getDataSize() {
		return 4;
	}

	@Override
	public final int getType() {
		return 37;
	}
}
