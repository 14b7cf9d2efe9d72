/*
 * Reads big-endian values from a byte array while keeping its own position. Every read starts at
 * the current position and moves it past the bytes it used. seek sets the position directly within
 * 0..length. The reads do no range checks of their own, so reading past the end throws the array's
 * index exception.
 */
package font.table;

import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;

final class ByteStreamReader
{
	private int position;
	private byte[] data;

	public ByteStreamReader(byte[] inputData)
	{
		Assert.checkWithMessage((inputData != null), "Input can not be null");

		this.data = inputData;
	}

	/**
	 * The position advances only after the read succeeds, so a failed read leaves it unchanged.
	 */
	public final byte readByte()
	{
		int index = this.position;
		byte b = this.data[index];
		this.position = index + 1;
		return b;
	}

	public final int getLength()
	{
		return SystemArray.wrapVector(this.data).getTotalLength();
	}

	public final int getPosition()
	{
		return this.position;
	}

	/**
	 * The first byte is the most significant: bytes 0x12 0x34 0x56 0x78 give 0x12345678.
	 */
	public final int readInt()
	{
		int index = this.position;
		int data0 = (this.data[index] & 0xFF) << 24;
		int data1 = (this.data[index + 1] & 0xFF) << 16;
		int data2 = (this.data[index + 2] & 0xFF) << 8;
		int data3 = this.data[index + 3] & 0xFF;
		int result = data0 | data1 | data2 | data3;
		this.position = index + 4;
		return result;
	}

	public final short readShort()
	{
		int index = this.position;
		int data1 = (this.data[index] & 0xFF) << 8;
		int data0 = this.data[index + 1] & 0xFF;
		short result = (short)(data1 | data0);
		this.position = index + 2;
		return result;
	}

	/**
	 * Built from two unsigned shorts, high then low, so the result lies in 0..2^32-1 and never
	 * goes negative.
	 */
	public final long readUnsignedInt()
	{
		long data1 = readUnsignedShort() & 0xFFFF;
		int data0 = readUnsignedShort();
		long result = data1 << 16 | data0;
		return result;
	}

	/**
	 * The position may equal the length, marking the end of the data; only values beyond it are
	 * rejected.
	 */
	public final void seek(int newPosition)
	{
		if (newPosition < 0)
		{
			throw new OutOfRangeException("Position cannot be less than zero");
		}
		if (newPosition > SystemArray.wrapVector(this.data).getTotalLength())
		{
			throw new OutOfRangeException("Position is out of input bounds");
		}
		this.position = newPosition;
	}

	public final int readUnsignedShort()
	{
		int index = this.position;
		int data1 = (this.data[index] & 0xFF) << 8;
		int data0 = this.data[index + 1] & 0xFF;
		int result = data1 | data0;
		this.position = index + 2;
		return result;
	}

	/**
	 * Combines two unsigned 32-bit reads, high then low, into 64 bits; the top bit can make the
	 * result negative.
	 */
	public final long readLong()
	{
		long data1 = readUnsignedInt() & 0xFFFFFFFFL;
		long data0 = readUnsignedInt();
		long result = data1 << 32 | data0;
		return result;
	}
}
