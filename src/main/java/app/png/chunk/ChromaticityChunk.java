/*
 * Holds four points (white point, red, green, blue) and turns their coordinates into a 36-byte
 * payload. Each append method passes the given point to copyInto with one of this chunk's own
 * fields as the target. payload reads the fields in white, red, green, blue order, X before Y.
 */
package app.png.chunk;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class ChromaticityChunk extends app.png.chunk.Chunk {

	private Point2 blue = new Point2();
	private Point2 green = new Point2();
	private Point2 red = new Point2();
	private Point2 whitePoint = new Point2();


	public void appendBlue(final Point2 p) {
		p.copyInto(this.blue);
	}


	@Override
	protected final byte[] payload() {
		// 4 type bytes plus eight 4-byte coordinates: 4 + 8 * 4 = 36.
		final byte[] arr = new byte[36];
		// chunk type "cHRM"
		ByteConverter.writeLong(1665684045L, arr, 0);
		// Masking with 0xFFFFFFFFL keeps only the low 32 bits as a non-negative long before
		// writeLong stores them.
		ByteConverter.writeLong(this.whitePoint.getX() & 0xFFFFFFFFL, arr, 4);
		ByteConverter.writeLong(this.whitePoint.getY() & 0xFFFFFFFFL, arr, 8);
		ByteConverter.writeLong(this.red.getX() & 0xFFFFFFFFL, arr, 12);
		ByteConverter.writeLong(this.red.getY() & 0xFFFFFFFFL, arr, 16);
		ByteConverter.writeLong(this.green.getX() & 0xFFFFFFFFL, arr, 20);
		ByteConverter.writeLong(this.green.getY() & 0xFFFFFFFFL, arr, 24);
		ByteConverter.writeLong(this.blue.getX() & 0xFFFFFFFFL, arr, 28);
		ByteConverter.writeLong(this.blue.getY() & 0xFFFFFFFFL, arr, 32);
		return arr;
	}


	public void appendRed(final Point2 p) {
		p.copyInto(this.red);
	}


	public void appendGreen(final Point2 p) {
		p.copyInto(this.green);
	}


	public void appendWhitePoint(final Point2 p) {
		p.copyInto(this.whitePoint);
	}
}
