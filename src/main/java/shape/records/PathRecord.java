/*
 * Encodes a pen record made of a slot index, four header ints locating an optional BmpImage,
 * flags, a paint mode, a ColorSpec, and a counted list of ints. load rebuilds these fields and
 * reads the image from offsets measured from 8 bytes before the data. write recomputes the four
 * header ints from the image. On playback all parts are combined into a Pen that is stored in the
 * slot.
 */
package shape.records;

import app.drawing.records.BaseRecord;
import app.image.bmp.BmpImage;
import app.image.bmp.Pen;
import app.codec3.ColorSpec;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.io.IOException;

final public class PathRecord extends BaseRecord {

	private int paintMode;

	private int tagOffset;

	private int flags;

	/**
	 * Raw int values, written 4 bytes each after their count.
	 */
	private int[] points;
	
	private ColorSpec fillPaint;

	/**
	 * Optional image, created by load only when the first header offset is positive.
	 */
	private BmpImage stroke;

	@Override
	public final int getType() {
		return 95;
	}

	@Override
	public final int write(final byte[] buffer, int offset) {
		int p=offset;
		ByteCodec.writeInt(buffer,p,tagOffset);
		p+=4;
		int tmpSize,pixelOffset,imageOffset,imageSize;
		if(stroke!=null) {
			final int dim1=8;
			// Header offset example: 32 fixed bytes, plus 12 for a 12-byte spec, plus the 8 extra
			// bytes, plus 12 for 3 points, gives 64.
			tmpSize=32+(fillPaint!=null?fillPaint.getSize():0)+dim1+(points!=null?points.length<<2:0);
			pixelOffset=stroke.getPixelOffset();
			imageOffset=tmpSize+pixelOffset;
			imageSize=stroke.getPixelBytesLeft();
		}
		else imageSize=imageOffset=pixelOffset=tmpSize=0;
		ByteCodec.writeInt(buffer,p,tmpSize);
		p+=4;
		ByteCodec.writeInt(buffer,p,pixelOffset);
		p+=4;
		ByteCodec.writeInt(buffer,p,imageOffset);
		p+=4;
		ByteCodec.writeInt(buffer,p,imageSize);
		p+=4;
		ByteCodec.writeInt(buffer,p,flags);
		p+=4;
		ByteCodec.writeInt(buffer,p,paintMode);
		p+=4;
		// writeExtended returns the position after the written data
		p=fillPaint.writeExtended(buffer,p);
		if(points!=null) {
			ByteCodec.writeInt(buffer,p,points.length);
			p+=4;
			for(int i=0;i<points.length;i++) {
				ByteCodec.writeInt(buffer,p,points[i]);
				p+=4;
			}
			if(tmpSize>0) {
				// The image goes at the header offset counted from the record start, 8 bytes
				// before the data, rather than at p.
				p=stroke.writeTo(buffer,offset-8+tmpSize);
			}
		}
		else {
			// With no point list, only a zero count is written.
			ByteCodec.writeInt(buffer,p,0);
			p+=4;
		}
		
		return p;
	}

	@Override
	public final void load(final byte[] buffer, final int offset, final int len)
			throws MappingException, IOException {
		int p=offset;
		// Record start, which the image offsets are measured from.
		final int base=offset-8;
		this.tagOffset=ByteCodec.readInt(buffer,p);
		p+=4;
		final int offset1=ByteCodec.readInt(buffer,p);
		p+=4;
		final int size1=ByteCodec.readInt(buffer,p);
		p+=4;
		final int offset2=ByteCodec.readInt(buffer,p);
		p+=4;
		final int size2=ByteCodec.readInt(buffer,p);
		p+=4;
		this.flags=ByteCodec.readInt(buffer,p);
		p+=4;
		this.paintMode=ByteCodec.readInt(buffer,p);
		p+=4;
		this.fillPaint=new ColorSpec();
		p+=this.fillPaint.readExtended(buffer,p);
		
		final int len2=ByteCodec.readInt(buffer,p);
		// Rejects negative counts and counts larger than the ints left after the count field; for
		// example, 20 bytes from p allows at most (20-4)/4 = 4 points.
		if(len2<0||len2>(buffer.length-p-4)/4) {
			throw new IOException("Invalid point count: "+len2);
		}
		this.points=new int[len2];
		p+=4;
		
		for(int i=0;i<len2;i++) {
			this.points[i]=ByteCodec.readInt(buffer,p);
			p+=4;
		}
		// an image is present only when its offset is set
		if(offset1>0) {
			this.stroke=new BmpImage();
			this.stroke.readFrom(buffer,base+offset1,size1,base+offset2,size2);
		}
	}

	@Override
	protected final void play(final LayerCanvas layerSpec, final Metafile wmf, final int flags)
			throws MappingException {
		final Pen p=new Pen(this.flags, this.paintMode, fillPaint, this.points,
				this.stroke);
		layerSpec.setObjectSlot(this.tagOffset, p);
	}

	@Override
	public final int getDataSize() {
		// The seven header ints and the point count take 32 bytes; the spec and image lengths are
		// added only when present.
		int sum=32+((points!=null?points.length:0)<<2);
		sum+=this.fillPaint!=null?this.fillPaint.getSize():0;
		sum+=this.stroke!=null?this.stroke.getLength():0;
		return sum;
	}

}
