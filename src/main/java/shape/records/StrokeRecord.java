/*
 * Stores a slot index, a line width, a join value, a zero field and a color as five 4-byte values.
 * On playback a Stroke is built from width and join, paired with the color in a Pen, and placed in
 * the slot.
 */
package shape.records;

import app.drawing.records.BaseRecord;
import app.image.bmp.Pen;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.awt.Color;
import java.awt.Stroke;
import java.io.IOException;

public final class StrokeRecord extends BaseRecord {

	private int join;

	private int tagOffset;

	private int width;

	private Color color;

	@Override
	public final int getType() {
		return 38;
	}

	@Override
	public final int write(final byte[] buffer, int p) {
		ByteCodec.writeInt(buffer, p, tagOffset);
		p += 4;
		ByteCodec.writeInt(buffer, p, width);
		p += 4;
		ByteCodec.writeInt(buffer, p, join);
		p += 4;
		// Reserved field, always written as zero; load skips over it.
		ByteCodec.writeInt(buffer, p, 0);
		p += 4;
		ByteCodec.writeColor(buffer, p, color);
		p += 4;
		return p;
	}

	@Override
	public final void load(final byte[] buffer, int p, final int len)
			throws MappingException, IOException {
		this.tagOffset = ByteCodec.readInt(buffer, p);
		p += 4;
		this.width = ByteCodec.readInt(buffer, p);
		p += 4;
		this.join = ByteCodec.readInt(buffer, p);
		// skips the unused field written as 0
		p += 8;
		this.color = ByteCodec.readColor(buffer, p);
		p += 4;
	}

	@Override
	protected final void play(final LayerCanvas layerSpec, final Metafile wmf, final int i)
			throws MappingException {
		final Stroke s = Pen.createStroke(this.width, this.join);

		final Pen p = new Pen(s, color);
		layerSpec.setObjectSlot(this.tagOffset, p);
	}

	@Override
	public final int getDataSize() {
		// Four ints plus the 4-byte color make 20 bytes, matching what write emits and load reads.
		return 4 * 4 + 4;
	}

}
