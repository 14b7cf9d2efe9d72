/*
 * The open file behind the two FileStream classes (app.file and fileio): a java.io.RandomAccessFile
 * opened in mode "r" or "rw". When a buffer size is given, writes collect in a buffer of that size
 * and reach the file when it fills or before any other operation, so many small writes cost one
 * file write. A temporary file is deleted when it is closed. I/O failures are rethrown as the
 * library's unchecked I/O error.
 */
package app.file;

import app.errors.io.FontSet;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class NativeFile
{
	private final File file;
	private RandomAccessFile access;
	private final byte[] writeBuffer;
	private int buffered;
	private boolean temporary;

	public NativeFile(File file, String mode)
	{
		this(file, mode, 0);
	}

	public NativeFile(File file, String mode, int bufferSize)
	{
		this.file = file;
		try
		{
			this.access = new RandomAccessFile(file, mode);
		}
		catch (IOException e)
		{
			throw new FontSet("Can't open file: " + file.getPath() + ".", e);
		}
		this.writeBuffer = bufferSize > 1 ? new byte[bufferSize] : null;
	}

	public void setTemporary(boolean temporary)
	{
		this.temporary = temporary;
	}

	public boolean isClosed()
	{
		return this.access == null;
	}

	private RandomAccessFile open()
	{
		if (this.access == null)
			throw new FontSet("Cannot access a closed file.");
		return this.access;
	}

	// Writes out what the buffer holds; every operation but a buffered write calls this first.
	private RandomAccessFile drain() throws IOException
	{
		RandomAccessFile raf = open();
		if (this.buffered > 0)
		{
			int count = this.buffered;
			this.buffered = 0;
			raf.write(this.writeBuffer, 0, count);
		}
		return raf;
	}

	public int read()
	{
		try
		{
			return drain().read();
		}
		catch (IOException e)
		{
			throw new FontSet(e.getMessage(), e);
		}
	}

	// Returns -1 at the end of the file.
	public int read(byte[] buffer, int offset, int count)
	{
		try
		{
			return drain().read(buffer, offset, count);
		}
		catch (IOException e)
		{
			throw new FontSet(e.getMessage(), e);
		}
	}

	public void write(int value)
	{
		if (this.writeBuffer != null && this.buffered < this.writeBuffer.length)
		{
			open();
			this.writeBuffer[this.buffered++] = (byte) value;
			return;
		}
		try
		{
			drain().write(value);
		}
		catch (IOException e)
		{
			throw new FontSet(e.getMessage(), e);
		}
	}

	public void write(byte[] buffer, int offset, int count)
	{
		try
		{
			if (this.writeBuffer != null && count <= this.writeBuffer.length - this.buffered)
			{
				open();
				System.arraycopy(buffer, offset, this.writeBuffer, this.buffered, count);
				this.buffered += count;
				return;
			}
			// Too much for the room left: the buffer goes out first, then these bytes directly.
			drain().write(buffer, offset, count);
		}
		catch (IOException e)
		{
			throw new FontSet(e.getMessage(), e);
		}
	}

	public long getPosition()
	{
		try
		{
			return open().getFilePointer() + this.buffered;
		}
		catch (IOException e)
		{
			throw new FontSet(e.getMessage(), e);
		}
	}

	public void seek(long position)
	{
		try
		{
			drain().seek(position);
		}
		catch (IOException e)
		{
			throw new FontSet(e.getMessage(), e);
		}
	}

	public long length()
	{
		try
		{
			return drain().length();
		}
		catch (IOException e)
		{
			throw new FontSet(e.getMessage(), e);
		}
	}

	public void setLength(long length)
	{
		try
		{
			drain().setLength(length);
		}
		catch (IOException e)
		{
			throw new FontSet(e.getMessage(), e);
		}
	}

	public void flush()
	{
		try
		{
			drain();
		}
		catch (IOException e)
		{
			throw new FontSet(e.getMessage(), e);
		}
	}

	public void close()
	{
		if (this.access == null)
			return;
		try
		{
			drain();
		}
		catch (IOException e)
		{
			throw new FontSet(e.getMessage(), e);
		}
		finally
		{
			RandomAccessFile raf = this.access;
			this.access = null;
			try
			{
				raf.close();
			}
			catch (IOException e)
			{
				// the data already reached the file; nothing more to release
			}
			if (this.temporary)
				this.file.delete();
		}
	}
}
