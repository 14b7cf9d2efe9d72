/*
 * Holds a table's raw bytes and the 16-bit values parsed from them, loaded lazily. getValue and
 * setValue go through getValues, which calls ensureLoaded so that readFont has run first. readFont
 * copies the table's bytes into data and parses shorts from them, and extractData writes those
 * bytes back out when the font is embedded.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

public class CompressedCharStrings extends LazyFontData
{
	/**
	 * Indexes at or past the array length read as 0 instead of failing; negative indexes still
	 * throw.
	 */
	final short getValue(int index)
	{
		return index < getValues().length ? getValues()[index] : 
			(short)0;
	}
	
	/**
	 * Writes past the end are dropped silently, so the array never grows.
	 */
	final void setValue(int index, short value)
	{
		if(index < getValues().length)
		{
			getValues()[index] = value;
		}
	}
	
	CompressedCharStrings(TableDirectory table, TrueTypeFont font)
	{
		super(table, font);
	}
	
	private short[] getValues()
	{
		super.ensureLoaded();
		return values;
	}
	
	CompressedCharStrings(StateNode p0, long p1, long p2, long p3)
	{
		super(p0, p1, p2, p3);
	}
	
	@Override
	final void prepareStream(FontDataReader l)
	{
		super.prepareStream(l);
	}
	
	/*internal*/ 
	@Override
	final void readFont(FontDataReader l)
	{
		super.readFont(l);
		// The offset is masked so that it is treated as an unsigned 32-bit value before seeking.
		l.seek(super.getOffset() & 0xffffffffL);
		data = l.readBytes((int)super.getLength());
		FontDataReader t2 = new FontDataReader(new ByteArrayFontSource(data));
		try
		{
			// One slot per two bytes, and any odd trailing byte is dropped by the integer
			// division; for example 7 bytes give 3 slots.
			values = new short[(data.length / 2)];
			int i = 0;
			while(i < values.length)
			{
				values[i++] = t2.readShort();
			}
		}
		finally
		{
			t2.dispose();
		}
	}
	
	/*internal*/ 
	@Override
	final void extractData(byte[][] outTables, long[] outLength, long[] 
		outStart)
	{
		if(super.isEmbedded())
		{
			ByteArrayBuffer ms = new ByteArrayBuffer();
			try
			{
				BinaryWriter w = new BinaryWriter(ms, true);
				try
				{
					if(data != null)
					{
						w.writeBytes(data);
					}
					copyFontData(w, ms, outTables, outLength, outStart);
				}
				finally
				{
					w.dispose();
				}
			}
			finally
			{
				ms.dispose();
			}
		}
		else
		{
			super.extractData(outTables, outLength, outStart);
		}
	}
	
	
	private short[] values;
	
	byte[] data;
}
