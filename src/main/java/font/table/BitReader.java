/*
 * Reads single bits from a byte array, one loaded byte at a time, in one of two bit orders chosen
 * at construction; readBits packs 24 of them into an int, with the first bit read ending up
 * highest. bitPos starts at a boundary value, so the first readBit loads data[0].
 */
package font.table;

import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;

final class BitReader
{

	private int bitPos;
	private int currentByte;
	private byte[] data;
	/**
	 * Index of the next byte to load; after a load it points one past the byte being read.
	 */
	private int bytePosition;
	private boolean msbFirst;

	public BitReader(byte[] data)
	{
		this(data, false);
	}

	public BitReader(byte[] data, boolean msbFirst)
	{
		Assert.check(data != null);
		this.data = data;
		this.msbFirst = msbFirst;
		// With msbFirst set, bits are taken from bit 0 up to bit 7; otherwise from bit 7 down to
		// bit 0.
		this.bitPos = msbFirst ? 7 : 0;
	}

	// always reads 24 bits, the count argument is not used
	public final int readBits(int c)
	{
		int value = 0;
		for (int pos = 23; pos >= 0; pos--)
		{
			value = value << 1;
			if (readBit())
			{
				value = value | 1;
			}
		}
		return value;
	}

	public final int getBytePosition()
	{
		return bytePosition;
	}

	public final boolean readBit()
	{
		if (msbFirst)
		{
			if (++bitPos > 7)
			{
				// There is no bounds check here; reading past the last byte fails on the array
				// access.
				currentByte = (int)(data[bytePosition]) & 255;
				bytePosition++;
				bitPos = 0;
			}
			// The mask selects the single bit at bitPos, and the result is true when that bit is
			// set.
			return (currentByte & ((byte)(1 << bitPos) & 0xff)) == ((byte)(1 << bitPos) & 0xff);
		}
		else
		{
			if (--bitPos < 0)
			{
				currentByte = (int)(data[bytePosition]) & 255;
				bytePosition++;
				bitPos = 7;
			}
			return (currentByte & ((byte)(1 << bitPos) & 0xff)) == ((byte)(1 << bitPos) & 0xff);
		}
	}

	public final void seek(int position)
	{
		if (position < 0)
		{
			throw new OutOfRangeException("Position cannot be less than zero");
		}
		if (position > SystemArray.wrapVector(data).getTotalLength())
		{
			throw new OutOfRangeException("Position is out of data bounds");
		}
		bytePosition = position;
		// Resetting bitPos to the boundary makes the next readBit load the byte at the new
		// position instead of continuing the old byte.
		bitPos = msbFirst ? 7 : 0;
	}
}
