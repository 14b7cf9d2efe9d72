/*
 * Holds one font table's header fields: version, fontRevision, checkSumAdjustment, magicNumber, flags,
 * unitsPerEm, the created and modified dates, the bounding box, style and layout values. Values come from one of two places. One
 * constructor fills in defaults. prepareStream instead reads the fields from the table's offset.
 * extractData writes the same fields back in the same order, or hands the work to the base class.
 * The getters and setters let callers change the fields between a read and a write.
 */
package font.table;

import app.arrays.Attributes;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

public class GlyphData extends LazyFontData
{
	
	private int flags;
	private short xMax;

	private Attributes modified = new Attributes();

	private short xMin;

	private int macStyle;

	private float version;

	private short fontDirectionHint;

	private short glyphDataFormat;

	private short yMin;

	private long checkSumAdjustment;

	private short yMax;

	private long unitsPerEm;

	private short indexToLocFormat;

	private Attributes created = new Attributes();

	private float fontRevision;

	private long magicNumber;

	private int lowestRecPpem;

	/**
	 * Set to 8 on every call to extractData, whichever branch runs.
	 */
	long size;

	GlyphData(StateNode source, long tag, long offset, long length)
	{
		super(source, tag, offset, length);
	}

	/**
	 * Sets defaults for a table not read from a stream, with version 1.0 and unitsPerEm 2048; both
	 * date buffers take the current time from Attributes.getNow.
	 */
	GlyphData(TableDirectory ttfParser, TrueTypeFont tbi)
	{
		super(ttfParser, tbi);

		this.version = 1.0F;
		this.flags = 0;
		this.fontRevision = 0.0F;
		this.checkSumAdjustment = 0L;
		this.magicNumber = 1594834165L;
		this.unitsPerEm = 2048L;

		Attributes.getNow().copyTo(created);
		Attributes.getNow().copyTo(modified);

		this.xMin = 0;
		this.yMin = 0;
		// The default 2048 fits in a short, so the box starts as 0..2048 on both axes.
		this.xMax = (short)(int)this.unitsPerEm;
		this.yMax = (short)(int)this.unitsPerEm;
		this.macStyle = 0;
		this.lowestRecPpem = 6;
		this.fontDirectionHint = 0;
		this.indexToLocFormat = 1;
		this.glyphDataFormat = 0;
	}

	/**
	 * The head table's magic number (0x5F0F3CF5).
	 */
	public long getMagic()
	{
		return this.magicNumber;
	}

	public void setMagic(long magic)
	{
		this.magicNumber = magic;
	}

	/**
	 * The head table's font revision.
	 */
	public float getRevision()
	{
		return this.fontRevision;
	}

	public void setRevision(float revision)
	{
		this.fontRevision = revision;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	/**
	 * Returns the stored yMax value, the field setYMax changes.
	 */
	public short getYMax()
	{
		return this.yMax;
	}

	@Override
	final void prepareStream(FontDataReader fontDataReader)
	{
		// Masking keeps the low 32 bits, so a negative offset seeks as an unsigned position.
		fontDataReader.seek(getOffset() & 0xFFFFFFFFL);
		this.version = fontDataReader.readFixed();
		this.fontRevision = fontDataReader.readFixed();
		this.checkSumAdjustment = fontDataReader.readUint32();
		this.magicNumber = fontDataReader.readUint32();

		// Unsigned 16-bit reads are masked to 0..65535 before storing; the order of reads is the
		// field layout that extractData repeats.
		this.flags = (fontDataReader.readUnsignedShort() & 0xFFFF);
		this.unitsPerEm = (fontDataReader.readUnsignedShort() & 0xFFFF);
		fontDataReader.readLongDateTime(true).copyTo(created);

		fontDataReader.readLongDateTime(true).copyTo(modified);
		this.xMin = fontDataReader.readFWord();
		this.yMin = fontDataReader.readFWord();
		this.xMax = fontDataReader.readFWord();
		this.yMax = fontDataReader.readFWord();
		this.macStyle = (fontDataReader.readUnsignedShort() & 0xFFFF);
		this.lowestRecPpem = fontDataReader.readUnsignedShort();
		this.fontDirectionHint = fontDataReader.readShort();
		this.indexToLocFormat = fontDataReader.readShort();
		this.glyphDataFormat = fontDataReader.readShort();

		// Runs after the fields here are read, so the base class continues from the reader's
		// position after glyphDataFormat.
		super.prepareStream(fontDataReader);
	}

	public int getFlags()
	{
		return this.flags;
	}

	public void setYMin(short yMin)
	{
		this.yMin = yMin;
	}

	public void setYMax(short yMax)
	{
		this.yMax = yMax;
	}

	public short getFontDirectionHint()
	{
		return this.fontDirectionHint;
	}

	public short getIndexToLocFormat()
	{
		return this.indexToLocFormat;
	}

	public void setXMax(short xMax)
	{
		this.xMax = xMax;
	}

	public short getXMax()
	{
		return this.xMax;
	}

	public short getXMin()
	{
		return this.xMin;
	}

	@Override
	final void extractData(byte[][] glyphData, long[] startGlyphIndex, long[] endGlyphIndex)
	{
		this.size = 8L;

		// Only an embedded table whose version is exactly 1.0 is rebuilt from these fields; any
		// other case uses the base class's extraction unchanged.
		if ((!isEmbedded()) || (this.version != 1.0F))
		{
			super.extractData(glyphData, startGlyphIndex, endGlyphIndex);
		}
		else
		{
			ByteArrayBuffer extraData = new ByteArrayBuffer();
			try
			{
				BinaryWriter fontBytesWriter = new BinaryWriter(extraData, true);
				try
				{
					// Writes each field with the width prepareStream read it with and in the same
					// order, so a table read and then extracted keeps its layout, including any
					// values changed through the setters.
					fontBytesWriter.writeFixed(this.version);
					fontBytesWriter.writeFixed(this.fontRevision);
					fontBytesWriter.writeLongAsUInt32(this.checkSumAdjustment);
					fontBytesWriter.writeLongAsUInt32(this.magicNumber);
					fontBytesWriter.writeUInt16Masked(this.flags);
					fontBytesWriter.writeUInt16Masked((int)this.unitsPerEm);
					fontBytesWriter.writeDateTime(this.created);
					fontBytesWriter.writeDateTime(this.modified);

					fontBytesWriter.writeShortValue(this.xMin);
					fontBytesWriter.writeShortValue(this.yMin);
					fontBytesWriter.writeShortValue(this.xMax);
					fontBytesWriter.writeShortValue(this.yMax);
					fontBytesWriter.writeUInt16Masked(this.macStyle);					
					fontBytesWriter.writeUInt16Masked(this.lowestRecPpem);
					fontBytesWriter.writeShort(this.fontDirectionHint);
					fontBytesWriter.writeShort(this.indexToLocFormat);
					fontBytesWriter.writeShort(this.glyphDataFormat);
					
					
					// Hands the buffer holding the rebuilt header, and its writer, to copyFontData
					// along with the output arrays.
					copyFontData(fontBytesWriter, extraData, glyphData, startGlyphIndex, endGlyphIndex);
				}
				finally
				{
					// The inner finally disposes the writer before the outer one disposes the
					// buffer it writes into, even when writing throws.
					fontBytesWriter.dispose();
				}
			}
			finally
			{
				extraData.dispose();
			}
		}
	}

	public void setXMin(short xMin)
	{
		this.xMin = xMin;
	}

	public long getUnitsPerEm()
	{
		return this.unitsPerEm;
	}

	public int getMacStyle()
	{
		return this.macStyle;
	}

	public short getYMin()
	{
		return this.yMin;
	}

	public void setFontDirectionHint(short direction)
	{
		this.fontDirectionHint = direction;
	}

	public void setMacStyle(int i)
	{
		this.macStyle = i;
	}

	public void setIndexToLocFormat(short s)
	{
		this.indexToLocFormat = s;
		
	}
}
