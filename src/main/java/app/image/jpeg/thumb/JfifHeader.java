/*
 * Writes and parses the JFIF APP0 segment of a JPEG stream: density units, horizontal and vertical
 * density, and an optional uncompressed RGB thumbnail. writeTo first checks that the thumbnail
 * fits the segment, then emits marker, length, identifier, version, densities and thumbnail pixels
 * in that order. read consumes the same fields, starting at the length that follows the marker,
 * and rebuilds the thumbnail as a JpegImage. The setters and releaseThumbnail prepare a header
 * before it is written.
 */
package app.image.jpeg.thumb;

import app.file.ByteSink;
import app.jpeg.segment.BufferedSource;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.errors2.CacheRuntimeException;
import app.encoding.TextCodec;

public final class JfifHeader {
	
	private byte densityUnits;
	private short xDensity;
	private short yDensity;
	private AbstractRasterImage thumbnail = null;
	
	static void writeTo(JfifHeader header, ByteSink out) {
		if(header.thumbnail != null) {
			// Each thumbnail dimension is stored in a single byte, so 255 is the largest size
			// allowed.
			if(header.thumbnail.getHeight() > 255 || header.thumbnail.getWidth() > 255) {
				throw new CacheRuntimeException("Thumbnail width or height cannot be over 255 pixels.");
			}
			// The segment length must fit in 16 bits. A 100x100 thumbnail gives 16 + 30000 = 30016
			// and passes; 150x150 gives 67516 and throws.
			if(16 + header.thumbnail.getWidth() * header.thumbnail.getHeight() * 3 > 65535) {
				throw new CacheRuntimeException("Thumbnail data cannot be over 21839 bytes long. Please, consider smaller thumbnail image.");
			}
		}
		out.writeByte((byte)0xff); // FF
		out.writeByte((byte)0xe0); // APP0
		// The 16 covers the length field itself (2), identifier (5), version (2), units (1), the
		// two densities (4) and the two thumbnail dimensions (2). A 10x10 thumbnail makes the
		// length 316.
		int length = 16 + ((header.thumbnail == null) ? 0 : (3 * header.thumbnail.getWidth() * header.thumbnail.getHeight()));
		out.writeShort((short)length);
		out.writeByte((byte)'J');
		out.writeByte((byte)'F');
		out.writeByte((byte)'I');
		out.writeByte((byte)'F');
		out.writeByte((byte)0);
		out.writeByte((byte)1);
		out.writeByte((byte)1);
		out.writeByte(header.densityUnits);
		// Masking passes the density's 16 bits as an unsigned value, so negative shorts still come
		// out as their low two bytes.
		out.writeShort(header.xDensity & 0xffff);
		out.writeShort(header.yDensity & 0xffff);
		if(header.thumbnail != null) {
			out.writeByte((byte)header.thumbnail.getWidth());
			out.writeByte((byte)header.thumbnail.getHeight());
			int[] buffer = header.thumbnail.getPixelArray(new Rect2(0, 0, header.thumbnail.getWidth(), header.thumbnail.getHeight()));
			for(int i = 0; i < buffer.length; i++) {
				// Alpha is dropped, and each pixel becomes three bytes in R, G, B order, in the
				// order getPixelArray returns them.
				int color = buffer[i] & 0x00ffffff;
				out.writeByte((byte)(color >> 16)); // R
				out.writeByte((byte)(color >> 8)); // G
				out.writeByte((byte)color); // B
			}
		} else {
			out.writeByte((byte)0);
			out.writeByte((byte)0);
		}
	}
	
	/**
	 * Returns null when the identifier matches neither branch, and also for JFXX segments, so
	 * callers must check the result before using it.
	 */
	public static JfifHeader read(BufferedSource in) {
		JfifHeader header = null;
		int[] b = new int[] { 0 };
		in.readUnsignedShort(b);
		int length = b[0];
		byte[] hdr = new byte[5];
		in.read(hdr, 0, 5);
		String str = TextCodec.getInstance().decode(hdr, 0, 5);
		if(StringUtils2.startsWith(str, "JFIF")) {
			header = new JfifHeader();
			in.readUnsignedShort(b); // skip version
			in.readUnsignedByte(b);
			header.densityUnits = (byte)b[0];
			in.readUnsignedShort(b);
			int xdensity = b[0];
			in.readUnsignedShort(b);
			int ydensity = b[0];
			header.xDensity = (short)xdensity;
			header.yDensity = (short)ydensity;
			in.readUnsignedByte(b);
			int thumbWidth = b[0];
			in.readUnsignedByte(b);
			int thumbHeight = b[0];
			// If either dimension is zero, no pixel bytes are read and the thumbnail stays null.
			if(thumbHeight != 0 && thumbWidth != 0) { // Thumbnail data
				int count = thumbHeight * thumbWidth;
				int[] pixel = new int[count];
				for(int i = 0; i < count; i++) {
					in.readUnsignedByte(b);
					int r = b[0];
					in.readUnsignedByte(b);
					int g = b[0];
					in.readUnsignedByte(b);
					// Packs the three bytes into 0xRRGGBB with no alpha, the same layout writeTo
					// unpacks.
					int color = (r << 16) + (g << 8) + b[0];
					pixel[i] = color;
				}
				header.thumbnail = new JpegImage(thumbWidth, thumbHeight);
				header.thumbnail.visit(new Rect2(0, 0, thumbWidth, thumbHeight), pixel);
			}
		} else if(str.startsWith("JFXX")) {
			// JFXX extension segments are not parsed: the rest of the segment is skipped and no
			// header is built.
			in.skip(length - 7);
		}
		return header;
	}
	
	/**
	 * Disposes the current thumbnail, if any, and clears it, so a later writeTo emits zero
	 * thumbnail dimensions.
	 */
	public final void releaseThumbnail(AbstractRasterImage buffer) {
		if(thumbnail != null) {
			thumbnail.dispose();
			thumbnail = null;
		}
		thumbnail = null;
	}
	
	public final void setXDensity(short xDensity) {
		this.xDensity = xDensity;
	}
	
	public final AbstractRasterImage getThumbnail() {
		return thumbnail;
	}
	
	public final void setDensityUnits(byte densityUnits) {
		this.densityUnits = densityUnits;
	}
	
	public final void setYDensity(short yDensity) {
		this.yDensity = yDensity;
	}
}
