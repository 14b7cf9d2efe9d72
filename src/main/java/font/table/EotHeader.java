/*
 * Parses a fixed-order binary header from a ByteStreamReader, keeping the font data size, a
 * version, a FixedValue built from one 32-bit field and, when that value calls for it, a checksum
 * and a root string offset. parse reads every field in sequence, skipping those it does not keep.
 * It throws InvalidStateException when the marker, a zero padding field or the checksum does not
 * match. Four length-prefixed names are read in between, and the FixedValue's high and low halves
 * decide whether a further root-string block and a checksum block follow.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteStreamReader;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.encoding.CodePage;

final class EotHeader
{
	private int version;
	private long fontDataSize;
	private long checksum;

	/**
	 * Set only when both halves of names equal 2; otherwise it stays 0.
	 */
	private long rootStringOffset;


	/**
	 * Filled by parse from the third 32-bit header field; its high half gates the root-string
	 * block and its low half the checksum block.
	 */
	private FixedValue names;


	EotHeader()
	{
		this((ByteStreamReader)null);
	}

	/**
	 * The reader argument is ignored; only names is initialised, so the other fields stay zero
	 * until parse runs.
	 */
	private EotHeader(ByteStreamReader reader)
	{
		this.names = new FixedValue();
	}


	/**
	 * Reads n consecutive unsigned 32-bit values into an array of exactly n entries.
	 */
	private static long[] readLongs(ByteStreamReader reader, int n)
	{
		long[] r = new long[n];
		for (int i = 0; i < n; i++)
		{
			r[i] = reader.readUInt32();
		}
		return r;
	}

	private String readName(ByteStreamReader reader)
	{
		// The 16-bit length is masked to 0..65535 so a high-bit length is not read as negative;
		// that many bytes follow it.
		return EotHeader.decodeName(reader.readBytes(reader.readUInt16() & 0xffff));
	}

	private static String decodeName(byte[] nameBytes)
	{
		String name = CodePage.getUnicodeLe().getString(nameBytes);
		// Removes at most one trailing NUL; an empty decoded string is returned unchanged.
		if (name.length() > 0 && name.charAt(name.length() - 1) == '\0')
		{
			name = StringHelper.substring(name, 0, name.length() - 1);
		}
		return name;
	}

	public final long getFontDataSize()
	{
		return fontDataSize;
	}

	public final int getVersion()
	{
		return version;
	}

	public final long getRootStringOffset()
	{
		return rootStringOffset;
	}

	/**
	 * The length read last in the version 2.2 block, which the loader skips before the font data.
	 */
	public final long getSkipLength()
	{
		return rootStringOffset;
	}

	public final FixedValue getNames()
	{
		return names;
	}

	final void parse(ByteStreamReader reader)
	{
		if (reader == null)
		{
			throw new NullArgumentException("reader");
		}
		// The first 32-bit field is read only to advance the reader.
		reader.readUInt32();
		fontDataSize = reader.readUInt32();
		(FixedValue.fromLong(reader.readUInt32())).copyTo(names);
		version = (int)reader.readUInt32();
		new PanoseData(reader.readBytes(10));
		reader.readByte();
		reader.readByte();
		reader.readUInt32();
		reader.readUInt16();
		// The stream must carry this fixed marker at this point; any other value aborts the parse.
		if (reader.readUInt16() != 20556)
		{
			throw new InvalidStateException("Magic number for EOT file is incorrect. Maybe file is corrupted");
		}
		long[] values2 = EotHeader.readLongs(reader, 4);
		if (values2 == null)
		{
			throw new NullArgumentException("value");
		}
		if (values2.length != 4)
		{
			throw new OutOfRangeException("Length of array must be 4");
		}
		long[] languages = EotHeader.readLongs(reader, 2);
		if (languages == null)
		{
			throw new NullArgumentException("value");
		}
		if (languages.length != 2)
		{
			throw new OutOfRangeException("Length of array must be 2");
		}
		reader.readUInt32();
		long[] values3 = EotHeader.readLongs(reader, 4);
		if (values3 == null)
		{
			throw new NullArgumentException("value");
		}
		if (values3.length != 4)
		{
			throw new OutOfRangeException("Length of array must be 4");
		}
		// Each name is preceded by a 16-bit field that must be zero.
		if ((reader.readUInt16() & 0xffff) != 0)
		{
			throw new InvalidStateException("Padding1 is not zero. Maybe file is corrupted");
		}
		this.readName(reader);
		if ((reader.readUInt16() & 0xffff) != 0)
		{
			throw new InvalidStateException("Padding2 is not zero. Maybe file is corrupted");
		}
		this.readName(reader);
		if ((reader.readUInt16() & 0xffff) != 0)
		{
			throw new InvalidStateException("Padding3 is not zero. Maybe file is corrupted");
		}
		this.readName(reader);
		if ((reader.readUInt16() & 0xffff) != 0)
		{
			throw new InvalidStateException("Padding4 is not zero. Maybe file is corrupted");
		}
		this.readName(reader);
		if ((names.high & 0xffff) == 2)
		{
			if ((reader.readUInt16() & 0xffff) != 0)
			{
				throw new InvalidStateException("Padding5 is not zero. Maybe file is corrupted");
			}
			// The raw bytes are kept because the checksum below is computed over them, not over
			// the decoded text.
			byte[] rootStringData = reader.readBytes(reader.readUInt16() & 0xffff);
			EotHeader.decodeName(rootStringData);
			if ((names.low & 0xffff) == 2)
			{
				this.checksum = reader.readUInt32();
				// byte sum of the root string, XOR-ed with a fixed key
				long checkSum = 0L;
				for (int i = 0; i < rootStringData.length; i++)
				{
					// Bytes are added unsigned (0xFF counts as 255) and the sum is masked to 32
					// bits, so for bytes 1 and 2 the stored checksum must equal 3 XOR the key.
					checkSum = (checkSum & 4294967295L) + ((int)rootStringData[i] & 255);
				}
				if (this.checksum != ((checkSum & 4294967295L) ^ 0x50475342L))
				{
					throw new InvalidStateException("RootString checksum is incorrect. Maybe file is corrupted");
				}
				reader.readUInt32();
				if ((reader.readUInt16() & 0xffff) != 0)
				{
					throw new InvalidStateException("Padding6 is not zero. Maybe file is corrupted");
				}
				this.readName(reader);
				reader.readUInt32();
				this.rootStringOffset = reader.readUInt32();
			}
		}
	}
}
