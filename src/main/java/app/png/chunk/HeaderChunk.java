/*
 * Builds a fixed 13-byte chunk payload from a width, a height and a bit depth held in mutable
 * fields. The payload is produced on demand, so setter calls made before the inherited writeTo
 * change what it emits.
 */
package app.png.chunk;

import app.geometry.ByteConverter;

public class HeaderChunk extends app.png.chunk.Chunk {

	private int bitDepth;
	private int height;
	private int width;


	public int getWidth() {
		return width;
	}


	@Override
	protected final byte[] payload() {
		// Four type bytes, two 4-byte dimensions and one depth byte: 4 + 4 + 4 + 1 = 13.
		final byte[] data = new byte[13];
		// chunk type "pHYs"
		ByteConverter.writeLong(1883789683L, data, 0);
		ByteConverter.writeLong(width & 0xFFFFFFFFL, data, 4);
		ByteConverter.writeLong(height & 0xFFFFFFFFL, data, 8);
		data[12] = (byte) this.bitDepth;
		return data;
	}


	public int getHeight() {
		return height;
	}


	public void setWidth(final int width) {
		this.width = width;
	}


	public void setBitDepth(final int bitDepth) {
		this.bitDepth = bitDepth;
	}


	public void setHeight(final int height) {
		this.height = height;
	}
}
