/*
 * Reads and writes a record made of a 4-byte slot index followed by a ColorSpec in its extended
 * form. On playback it stores the paint built from that spec in the canvas object slot with that
 * index. load must run before write, play or getDataSize, because load is what creates the inner
 * spec.
 */
package shape.records;

import app.drawing.records.BaseRecord;
import app.codec3.ColorSpec;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.io.IOException;

public final class ColorRecord extends BaseRecord {

	/**
	 * Canvas object slot index, always the first 4 bytes of the data.
	 */
	private int tagOffset;
	
	private ColorSpec inner;
	
	@Override
	public final int getType() {
		return 39; 
	}

	@Override
	public final int write(final byte[] buffer, int p) {
		ByteCodec.writeInt(buffer,p,this.tagOffset);
		p+=4;
		// writeExtended returns the position after the written data
		p=this.inner.writeExtended(buffer,p);
		return p;
	}

	@Override
	public final void load(final byte[] buffer, final int offset, final int len) throws MappingException, IOException {
		int p=offset;
		this.tagOffset=ByteCodec.readInt(buffer,p);
		p+=4;
		this.inner=new ColorSpec();
		// readExtended returns the number of bytes it consumed, so the result is added to p rather
		// than assigned to it.
		p+=this.inner.readExtended(buffer,p);
	}

	@Override
	protected final void play(final LayerCanvas layerSpec, final Metafile wmf, final int i) throws MappingException {
		layerSpec.setObjectSlot(this.tagOffset,inner.createPaint());
	}

	@Override
	public final int getDataSize() {
		// Example: a 12-byte spec gives 16 bytes of data.
		return 4+inner.getSize();
	}

}
