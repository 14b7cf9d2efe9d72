/*
 * Shared base for records that hold a slot index, a size field and a BmpImage located by two
 * offset/size pairs; subclasses only supply the type code. On playback the image is wrapped in an
 * ImageTexturePaint and stored in the slot. Offsets are read relative to 8 bytes before the data.
 */
package shape.records;

import app.drawing.records.BaseRecord;
import app.image.bmp.BmpImage;
import app.image.bmp.ImageTexturePaint;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.io.IOException;
import java.util.Arrays;

public abstract class ShapeRecord extends BaseRecord {

	BmpImage pen;
	
	int tagOffset;
	
	/**
	 * Stored and written back unchanged; no method here recomputes it.
	 */
	int dataSize;

	@Override
	public int write(final byte[] data, final int offset) {
		int p=offset;
		int base=p-8;
		ByteCodec.writeInt(data,p,tagOffset);
		p+=4;
		ByteCodec.writeInt(data,p,dataSize);
		p+=4;
		if(pen==null) {
			final int len=16;
			// no image: the four offset/size fields stay zero
			Arrays.fill(data,p,p+len,(byte)0);
			p+=len;
		}
		else {
			final int tmp=pen.getPixelOffset();
			final int len=pen.getPixelBytesLeft();
			ByteCodec.writeInt(data,p,32-base);
			p+=4;
			ByteCodec.writeInt(data,p,tmp);
			p+=4;
			ByteCodec.writeInt(data,p,tmp+32-base);
			p+=4;
			ByteCodec.writeInt(data,p,len);
			p+=4;
			// writeTo returns the position after the image
			p=pen.writeTo(data,p);
		}
		return p;
	}

	@Override
	public void load(final byte[] data, int offset, final int length) throws MappingException, IOException {
		int p=offset;
		final int base=p-8;
		tagOffset=ByteCodec.readInt(data,p);
		p+=4;
		dataSize=ByteCodec.readInt(data,p);
		p+=4;
		final int imageOffset=ByteCodec.readInt(data,p);
		p+=4;
		final int imageSize=ByteCodec.readInt(data,p);
		p+=4;
		final int offset2=ByteCodec.readInt(data,p);
		p+=4;
		final int size2=ByteCodec.readInt(data,p);
		p+=4;
		// load always creates the image, so play and getDataSize depend on load having run first.
		pen=new BmpImage();
		// offsets are relative to the record start, 8 bytes before the data
		pen.readFrom(data,base+imageOffset,imageSize,base+offset2,size2);
	}

	@Override
	protected void play(final LayerCanvas view, final Metafile wmf, int tagId) throws MappingException {
		final ImageTexturePaint paint=new ImageTexturePaint(this.pen.getImage());
		view.setObjectSlot(tagOffset,paint);
	}

	@Override
	public int getDataSize() {
		// Image length plus the four offset/size ints and the two leading ints; for example, a
		// 100-byte image gives 124.
		return pen.getLength()+16+8;
	}
	
}
