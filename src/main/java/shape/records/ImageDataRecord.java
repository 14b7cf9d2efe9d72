/*
 * Handles a record holding a slot index, a BinaryRecord and a trailing block of raw bytes. On
 * playback it wraps the BinaryRecord in a StyledFont bound to the canvas and stores that in the
 * slot. The raw bytes are only carried through load and write, unchanged.
 */
package shape.records;

import app.drawing.records.BaseRecord;
import app.codec3.BinaryRecord;
import app.codec3.StyledFont;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.io.IOException;

public final class ImageDataRecord extends BaseRecord {

	/**
	 * Bytes after the BinaryRecord up to the record length, copied back verbatim on write.
	 */
	private byte[] data;

	private int tagOffset;
	
	private BinaryRecord inner;
	
	@Override
	public final int getType() {
		return 82; 
	}

	@Override
	public final int write(final byte[] buffer, int offset) {
		int p=offset;
		ByteCodec.writeInt(buffer,p,tagOffset);
		p+=4;
		// write returns the position after the written data
		p=inner.write(buffer,p);
		System.arraycopy(data,0,buffer,p,data.length);
		p+=data.length;
		return p;
	}

	@Override
	public final void load(final byte[] buffer, final int offset, final int len) throws MappingException, IOException {
		int p=offset;
		tagOffset=ByteCodec.readInt(buffer,p);
		p+=4;
		inner=new BinaryRecord();
		int len2=inner.read(buffer,p);
		p+=len2;
		// the rest up to len is kept as raw data
		len2=len-(p-offset);
		// Example: len 40 with a 20-byte inner record leaves 40 - (4 + 20) = 16 raw bytes.
		data=new byte[len2];
		System.arraycopy(buffer,p,data,0,len2);
	}

	@Override
	protected final void play(final LayerCanvas layerSpec, final Metafile wmf, final int i) throws MappingException {
		final StyledFont paint=new StyledFont(layerSpec,inner);
		layerSpec.setObjectSlot(this.tagOffset,paint);
	}

	@Override
	public final int getDataSize() {
		return 4+inner.getSize()+data.length;
	}

}
