/*
 * Writes an int array as consecutive two-byte values after the type tag. The array given to
 * setValues is stored by reference and read only when payload runs.
 */
package app.png.chunk;

import app.geometry.ByteConverter;

public class ShortArrayChunk extends Chunk {

	private int[] values;


	public void setValues(final int[] values) {
		this.values = values;
	}


	@Override
	protected final byte[] payload() {
		// Shifting left by one doubles the count: 5 values need 4 + 10 = 14 bytes.
		final byte[] data = new byte[4 + (this.values.length << 1)];
		// chunk type "hIST"
		ByteConverter.writeLong(1749635924L, data, 0);
		int index = 4;
		for (int i = 0; i < this.values.length; i++) {
			ByteConverter.writeUnsignedShort(this.values[i], data, index);
			index += 2;
		}
		return data;
	}


	public int[] getValues() {
		return this.values;
	}
}
