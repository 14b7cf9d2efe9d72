/*
 * Holds the fields of a font header table and moves them between a font stream and a byte buffer.
 * prepareStream seeks to the table's offset and reads a version word, a fixed block of fields,
 * then trailing blocks chosen by version: two 32-bit values when it is above 0, and five 16-bit
 * values when it is 2 or more. extractData writes the same layout under the same conditions, so
 * the two methods must change together, field for field and in the same order. The field order
 * follows the stream layout, not the order of declaration. copyFrom moves parsed values from
 * another instance, and the public constructor seeds defaults for a table built without source
 * data.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

public class HeadTable extends LazyFontData
{
	/**
	 * Ten raw bytes, read into this array in place and written back unchanged.
	 */
	private byte[] extraBytes = new byte[10];
	/**
	 * Four unsigned 32-bit values held as long so that values up to 4294967295 stay positive.
	 */
	private long[] ranges = new long[4];
	private byte[] checksumBytes = new byte[4];
	/**
	 * Read and written only when the version is above 0; otherwise prepareStream sets both to 0.
	 */
	private long[] longPair = new long[2];
	
	private int majorVersion;
	private int flags;
	private int indexToLocFormat;
	private short leftBearing;
	private short rightBearing;
	private short scaleX;
	private short scaleY;
	private short skew;
	private short extraA;
	private int extraB;
	private int extraC;
	private int macStyle;
	private int lowestPpem;
	private int fontDirection;
	private int minValue;
	private int maxValue;
	private int nameId;
	private int flagsTwo;
	private short bitA;
	private short bitB;
	private short bitC;
	private short bitD;
	private short bitE;
	private short bitF;
	private short bitG;
	private short bitH;
	private short bitI;
	private short bitJ;
	private short bitK;
	
	/**
	 * Used when parsing; every field keeps its initializer until prepareStream fills it.
	 */
	HeadTable(StateNode parent, long offset, long length,
		long checkSum)
	{
		super(parent, offset, length, checkSum);
	}
	
	/**
	 * Because the seeded version is 3, extractData writes both trailing blocks for a table built
	 * this way; bytes of extraBytes other than indices 0 and 2 stay 0.
	 */
	public HeadTable(TableDirectory font, TrueTypeFont parent)
	{
		super(font, parent);
		majorVersion = 3;
		flags = 64;
		indexToLocFormat = 8;
		leftBearing = 0;
		rightBearing = 0;
		scaleX = 1434;
		scaleY = -410;
		skew = 205;
		extraA = 1024;
		extraB = 32;
		extraC = 0;
		macStyle = 32;
		lowestPpem = 64258;
		fontDirection = 0;
		minValue = 400;
		maxValue = 5;
		nameId = 1716;
		flagsTwo = 418;
		bitA = 1072;
		bitB = 530;
		bitC = 102;
		bitD = 0;
		bitE = 1434;
		bitF = 283;
		bitG = 1331;
		bitH = 0;
		bitI = 1434;
		bitJ = 977;
		bitK = (short)1331;
		longPair[0] = 0;
		longPair[1] = 0;
		ranges[0] = 0;
		ranges[1] = 0;
		extraBytes[0] = 2;
		extraBytes[2] = 5;
	}
	
	@Override
	final void prepareStream(FontDataReader reader)
	{
		// The mask keeps the low 32 bits, so an offset of 0x100000010 seeks to 0x10.
		reader.seek(getOffset() & 0xFFFFFFFFL);
		majorVersion = reader.readUnsignedShort();
		if ((majorVersion & 0xFFFF) >= 0)
		{
			bitA = reader.readShort();
			minValue = reader.readUnsignedShort();
			maxValue = reader.readUnsignedShort();
			indexToLocFormat = reader.readUnsignedShort();
			bitE = reader.readShort();
			bitG = reader.readShort();
			bitD = reader.readShort();
			bitF = reader.readShort();
			bitI = reader.readShort();
			bitK = reader.readShort();
			bitH = reader.readShort();
			bitJ = reader.readShort();
			bitC = reader.readShort();
			bitB = reader.readShort();
			rightBearing = reader.readShort();
			// Fills the existing 10-byte array rather than allocating a new one, so an array
			// shared through copyFrom changes for both instances.
			reader.readBytesInto(10, this.extraBytes, 0);
			ranges[0] = reader.readUint32();
			ranges[1] = reader.readUint32();
			ranges[2] = reader.readUint32();
			ranges[3] = reader.readUint32();
			reader.readBytesInto(4, checksumBytes, 0);
			flags = reader.readUnsignedShort();
			macStyle = reader.readUnsignedShort();
			lowestPpem = reader.readUnsignedShort();
			scaleX = reader.readShort();
			scaleY = reader.readShort();
			skew = reader.readShort();
			nameId = reader.readUnsignedShort();
			flagsTwo = reader.readUnsignedShort();
		}
		
		// The values are cleared in the else branch so that values from the constructor or an
		// earlier read are not written for a version-0 table.
		if ((majorVersion & 0xFFFF) > 0)
		{
			longPair[0] = reader.readUint32();
			longPair[1] = reader.readUint32();
		}
		else
		{
			longPair[0] = 0;
			longPair[1] = 0;
		}
		
		// Below version 2 these five fields keep their earlier values from the constructor or from
		// copyFrom.
		if ((majorVersion & 0xFFFF) >= 2)
		{
			extraA = reader.readShort();
			leftBearing = reader.readShort();
			extraC = reader.readUnsignedShort();
			extraB = reader.readUnsignedShort();
			fontDirection = reader.readUnsignedShort();
		}
		
		// Called only after every field of this table has been consumed from the reader.
		super.prepareStream(reader);
	}
	
	public byte[] getChecksumBytes()
	{
		return this.checksumBytes;
	}
	
	public int getIndexToLocFormat()
	{
		return this.indexToLocFormat;
	}
	
	/**
	 * extraBytes and checksumBytes become the same arrays as the source's, while ranges and
	 * longPair are copied element by element. majorVersion is not copied, so the blocks that
	 * extractData writes depend on this instance's own version.
	 */
	final void copyFrom(HeadTable source)
	{
		this.bitA = source.bitA;
		this.minValue = source.minValue;
		this.maxValue = source.maxValue;
		this.indexToLocFormat = source.indexToLocFormat;
		this.bitE = source.bitE;
		this.bitG = source.bitG;
		this.bitD = source.bitD;
		this.bitF = source.bitF;
		this.bitI = source.bitI;
		this.bitK = source.bitK;
		this.bitH = source.bitH;
		this.bitJ = source.bitJ;
		this.bitC = source.bitC;
		this.bitB = source.bitB;
		this.rightBearing = source.rightBearing;
		this.extraBytes = source.extraBytes;
		this.ranges[0] = source.ranges[0];
		this.ranges[1] = source.ranges[1];
		this.ranges[2] = source.ranges[2];
		this.ranges[3] = source.ranges[3];
		this.checksumBytes = source.checksumBytes;
		this.flags = source.flags;
		this.macStyle = source.macStyle;
		this.lowestPpem = source.lowestPpem;
		this.scaleX = source.scaleX;
		this.scaleY = source.scaleY;
		this.skew = source.skew;
		this.nameId = source.nameId;
		this.flagsTwo = source.flagsTwo;
		this.longPair[0] = source.longPair[0];
		this.longPair[1] = source.longPair[1];
		this.longPair[0] = source.longPair[0];
		this.longPair[1] = source.longPair[1];
		this.extraA = source.extraA;
		this.leftBearing = source.leftBearing;
		this.extraC = source.extraC;
		this.extraB = source.extraB;
		this.fontDirection = source.fontDirection;
	}
	
	@Override
	final void extractData(byte[][] container, long[] offsets, long[] lengths)
	{
		// Only an embedded table is re-serialized from its fields; any other table is handled
		// entirely by the base class.
		if (this.isEmbedded())
		{
			if ((this.majorVersion & 0xFFFF) < 0)
			{
				super.extractData(container, offsets, lengths);
			}
			else
			{
				ByteArrayBuffer stream = new ByteArrayBuffer();
				BinaryWriter writer = new BinaryWriter(stream, true);
				try
				{
					// This write order mirrors prepareStream exactly, so a field moved in one
					// method must move in the other.
					writer.writeUInt16Masked(this.majorVersion);
					writer.writeShort(this.bitA);
					writer.writeUInt16Masked(this.minValue);
					writer.writeUInt16Masked(this.maxValue);
					writer.writeUInt16Masked(this.indexToLocFormat);
					writer.writeShort(this.bitE);
					writer.writeShort(this.bitG);
					writer.writeShort(this.bitD);
					writer.writeShort(this.bitF);
					writer.writeShort(this.bitI);
					writer.writeShort(this.bitK);
					writer.writeShort(this.bitH);
					writer.writeShort(this.bitJ);
					writer.writeShort(this.bitC);
					writer.writeShort(this.bitB);
					writer.writeShort(this.rightBearing);
					writer.writeBytes(this.extraBytes);
					writer.writeLongAsUInt32(this.ranges[0]);
					writer.writeLongAsUInt32(this.ranges[1]);
					writer.writeLongAsUInt32(this.ranges[2]);
					writer.writeLongAsUInt32(this.ranges[3]);
					writer.writeBytes(this.checksumBytes);
					writer.writeUInt16Masked(this.flags);
					writer.writeUInt16Masked(this.macStyle);
					writer.writeUInt16Masked(this.lowestPpem);
					writer.writeShort(this.scaleX);
					writer.writeShort(this.scaleY);
					writer.writeShort(this.skew);
					writer.writeUInt16Masked(this.nameId);
					writer.writeUInt16Masked(this.flagsTwo);
					if ((this.majorVersion & 0xFFFF) > 0)
					{
						writer.writeLongAsUInt32(this.longPair[0]);
						writer.writeLongAsUInt32(this.longPair[1]);
					}
					
					if ((this.majorVersion & 0xFFFF) >= 2)
					{
						writer.writeShort(this.extraA);
						writer.writeShort(this.leftBearing);
						writer.writeUInt16Masked(this.extraC);
						writer.writeUInt16Masked(this.extraB);
						writer.writeUInt16Masked(this.fontDirection);
					}
					
					// Passes the bytes written so far into the container, offsets and lengths
					// arrays.
					LazyFontData.copyFontData(writer, stream, container, offsets, lengths);
				}
				finally
				{
					// The writer is disposed even when a write throws.
					writer.dispose();
				}
			}
		}
		else
		{
			super.extractData(container, offsets, lengths);
		}
	}
	
	/**
	 * The new value is what extractData writes when the table is embedded, and what
	 * getIndexToLocFormat returns.
	 */
	public void setIndexToLocFormat(int value)
	{
		this.indexToLocFormat = value;
	}
}
