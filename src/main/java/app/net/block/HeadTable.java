/*
 * Reads a font header table from a BinaryReader in its fixed byte order, checking two values along
 * the way. The version must equal 0x00010000 and magicNumber must equal 0x5F0F3CF5; otherwise
 * NotSupportedException is thrown and no later field is read. getMacStyleBits then exposes the low
 * three macStyle bits.
 */
package app.net.block;

import psd.error.NotSupportedException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;

public class HeadTable
{
	public long version;

	public long fontRevision;

	public long checksumAdjustment;

	public long magicNumber;

	public int flags;

	public int unitsPerEm;

	public short xMin;

	public short yMin;

	public short xMax;

	public short yMax;

	public int macStyle;

	public int lowestRecPpem;

	public short fontDirectionHint;

	public short indexToLocFormat;

	public short glyphDataFormat;

	public HeadTable(BinaryReader reader)
	{
		version = reader.readLong();

		// Masking with 0xffffffffL compares only the low 32 bits of the value read, and the check
		// runs before any other field is consumed.
		if ((version & 0xffffffffL) != 0x00010000L)
			// 1.0 expected
			throw new NotSupportedException("Unsupported font head version.");

		fontRevision = reader.readLong();
		checksumAdjustment = reader.readLong();
		magicNumber = reader.readLong();

		// Checked after fontRevision and checksumAdjustment have already been read, so those two
		// are consumed even when the table is rejected.
		if ((magicNumber & 0xffffffffL) != 0x5F0F3CF5L)
			throw new NotSupportedException("Unsupported font head magic number.");

		flags = reader.readUnsignedShort();
		unitsPerEm = reader.readUnsignedShort();

		// skip 16 bytes that are not used
		reader.readInt();
		reader.readInt();
		reader.readInt();
		reader.readInt();

		xMin = reader.readShort();
		yMin = reader.readShort();
		xMax = reader.readShort();
		yMax = reader.readShort();
		macStyle = reader.readUnsignedShort();
		lowestRecPpem = reader.readUnsignedShort();
		fontDirectionHint = reader.readShort();
		indexToLocFormat = reader.readShort();
		glyphDataFormat = reader.readShort();
	}

	/** Gets the style bits taken from macStyle. */
	public final int getMacStyleBits()
	{
		int value = 0;
		value |= ((macStyle & 0xffff & (1 << 0)) != 0 ? 0x01 : 0x00);
		value |= ((macStyle & 0xffff & (1 << 1)) != 0 ? 0x02 : 0x00);
		value |= ((macStyle & 0xffff & (1 << 2)) != 0 ? 0x04 : 0x00);
		return value;
	}
}
