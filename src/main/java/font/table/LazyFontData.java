/*
 * Describes a block of font data that is either embedded from a table directory or located at an
 * offset and length inside a StateNode's data stream. ensureLoaded runs readFont once, passing a
 * reader on the source stream for non-embedded data and null for embedded data. readFont is a
 * no-op here and can be overridden. extractData copies the block, pads it to four bytes and
 * computes its checksum, returning the results through one-element arrays.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EndOfStreamException;

public class LazyFontData
{
	private Object lock = new Object();
	boolean loaded;

	private boolean embedded;

	private StateNode source;

	private TableDirectory header;

	private long offset;
	private long length;

	protected final long getLength()
	{
		return length;
	}

	void prepareStream(FontDataReader reader)
	{
	}

	public TableDirectory getHeader()
	{
		return header;
	}

	public long getOffset()
	{
		return offset;
	}

	final StateNode getSource()
	{
		return source;
	}

	/**
	 * Embedded data leaves offset and length at 0.
	 */
	LazyFontData(TableDirectory header, TrueTypeFont font)
	{
		this.embedded = true;

		this.header = header;
		this.source = new StateNode(null, font, header);
	}

	/**
	 * The second argument is ignored; the header comes from the source node.
	 */
	LazyFontData(StateNode source, long unused, long offset, long length)
	{
		this.embedded = false;

		this.source = source;
		this.header = source.getCharStringContext();
		this.offset = offset;
		this.length = length;
	}

	void readFont(FontDataReader reader)
	{
		// noop
	}

	final boolean isEmbedded()
	{
		return embedded;
	}

	/**
	 * Sums the buffer as big-endian 32-bit words modulo 2^32, with one accumulator per byte
	 * position, and ignores trailing bytes beyond a multiple of four. For example, bytes 00 01 02
	 * 03 04 05 06 07 give 0x00010203 + 0x04050607 = 0x0406080A.
	 */
	static long computeChecksum(byte[] buffer)
	{
		int as1 = 0;
		int as2 = 0;
		int as3 = 0;
		int as4 = 0;
		int words = buffer.length / 4;

		int r1 = 0;
		for (int i = 0; i < words; i++)
		{
			as4 += (buffer[r1++] & 0xFF) & 0xFF;
			as3 += (buffer[r1++] & 0xFF) & 0xFF;
			as2 += (buffer[r1++] & 0xFF) & 0xFF;
			as1 += (buffer[r1++] & 0xFF) & 0xFF;
		}

		// Int overflow wraps, and the mask turns the result into an unsigned 32-bit value.
		long checkSum = (long) (as1 + (as2 << 8) + (as3 << 16) + (as4 << 24)) & 0xFFFFFFFFL;
		return checkSum;
	}

	static void copyFontData(BinaryWriter writer, ByteArrayBuffer data, byte[][] buffer, long[] length, long[] checksum)
	{
		// The length is taken before padding, so a 10-byte block reports length 10 while the
		// buffer and checksum cover 12 bytes.
		length[0] = writer.getPosition();

		while (writer.getPosition() % 4 != 0)
		{
			writer.writeRawByte((byte) 0);
		}

		buffer[0] = data.toByteArray();
		data.close();

		checksum[0] = computeChecksum(buffer[0]);
	}

	void extractData(byte[][] buffer, long[] length, long[] checksum)
	{
		try
		{
			FontDataReader reader = new FontDataReader(source.getSomething());
			try
			{
				// The offset is treated as unsigned 32-bit before seeking.
				reader.seek(offset & 0xFFFFFFFFL);

				ByteArrayBuffer data = new ByteArrayBuffer();
				try
				{
					BinaryWriter writer = new BinaryWriter(data);
					try
					{
						byte[] rawData = reader.readBytes((int) this.length);
						writer.writeBytes(rawData);
						copyFontData(writer, data, buffer, length, checksum);
					}
					finally
					{
						writer.dispose();
					}
				}
				finally
				{
					data.dispose();
				}
			}
			finally
			{
				reader.dispose();
			}
		}
		catch (EndOfStreamException ex)
		{
			// In Platform mode 1 a short stream yields an empty block with length 0 and checksum
			// 0; otherwise the exception propagates.
			if (Platform.getInstance().getMode() == 1)
			{
				buffer[0] = new byte[0];
				length[0] = 0;
				checksum[0] = computeChecksum(buffer[0]);
			}
			else
			{
				throw ex;
			}
		}
	}

	/**
	 * Double-checked under lock. Because loaded is set in finally, a load that failed or threw is
	 * not attempted again.
	 */
	final void ensureLoaded()
	{
		if (loaded)
		{
			return;
		}

		synchronized (lock)
		{
			if (loaded)
			{
				return;
			}

			try
			{
				if (embedded)
				{
					readFont(null);
				}
				else
				{
					FontDataReader reader = new FontDataReader(source.getSomething());
					try
					{
						readFont(reader);
					}
					finally
					{
						reader.dispose();
					}
				}
			}
			catch (EndOfStreamException ex)
			{
				// Mode 1 tolerates a short stream here, as extractData does.
				if (Platform.getInstance().getMode() != 1)
				{
					throw ex;
				}
			}
			finally
			{
				loaded = true;
			}
		}
	}
}
