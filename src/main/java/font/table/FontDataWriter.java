/*
 * Writes big-endian integers into a caller-supplied byte array at a cursor and advances the cursor
 * by each value's width. seek accepts 0 through the array length inclusive. The write methods
 * check no bounds, so writing past the end throws ArrayIndexOutOfBoundsException.
 */
package font.table;

import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;

final class FontDataWriter {

	public FontDataWriter(byte[] buffer) {
		Assert.checkWithMessage(buffer != null, "Output can not be null");
		this.output = buffer;
	}

	public final void seek(int pos) {
		if (pos < 0)
			throw new OutOfRangeException("Position cannot be less than zero");

		// A position equal to the length is accepted and marks the end; any write from there
		// fails.
		if (pos > SystemArray.wrapVector(this.output).getTotalLength())
			throw new OutOfRangeException("Position is out of output bounds");

		this.position = pos;
	}

	public final int getPosition() {
		return this.position;
	}

	public final void writeUShort(int value) {
		// Only the low 16 bits are written, so 0x12345 becomes 0x23, 0x45.
		int ui16 = value & 0xffff;

		//most- //least
		output[this.position] 		= (byte)(ui16 >> 8);
		output[this.position + 1] 	= (byte)(ui16);

		this.position += 2;
	}

	// always writes version 1.0 (0x00010000), the argument is ignored
	public final void writeVersion(int version) {
		this.output[this.position + 0]		= 0x00;
		this.output[this.position + 1]		= 0x01;
		this.output[this.position + 2]		= 0x00;
		this.output[this.position + 3]		= 0x00;

		this.position += 4;
	}

	public final void writeByte(byte value) {
		this.output[this.position++] = value;
	}

	public final void writeShort(short value) {
		// The arithmetic shift keeps the sign, so -2 writes 0xFF, 0xFE.
		this.output[this.position]		= (byte)(value >> 8);
		this.output[this.position + 1]	= (byte)(value);

		this.position += 2;
	}

	public final void writeUInt(long value) {
		// Masking keeps the low 32 bits, so -1 writes FF FF FF FF.
		long ui32 = value & 0xffffffffL;

		//most first
		this.output[this.position] 		= (byte)((ui32 >> 24) & 0xffL);
		this.output[this.position + 1] 	= (byte)((ui32 >> 16) & 0xffL);
		this.output[this.position + 2] 	= (byte)((ui32 >> 8) & 0xffL);
		this.output[this.position + 3] 	= (byte)((ui32) & 0xffL);

		this.position += 4;
	}


	private byte[] output;
	private int position;
}
