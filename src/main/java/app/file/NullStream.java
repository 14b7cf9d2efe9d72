/*
 * A byte stream that discards every write and reads nothing; ByteStream.NULL_STREAM holds the
 * shared instance. Length and position are always zero, setLength and flush do nothing, and it
 * reports read, write and seek support.
 */
package app.file;

import psd.error.NotSupportedException;

final class NullStream extends ByteStream
{
	public NullStream()
	{
	}

	@Override public final void setLength(long value)
	{
	}
	
	@Override public final void flush()
	{
	}
	
	@Override public final boolean canWrite()
	{
		return true;
	}
	
	@Override public final long getLength()
	{
		return 0;
	}

	@Override public final void write(byte[] buffer, int offset, int count)
	{
	}
	
	@Override public final int readByte()
	{
		// Reports end of stream at once instead of going through readBytes as the inherited method
		// does.
		return -1;
	}
	
	@Override public final long seek(long off, int loc)
	{
		return 0;
	}
	
	@Override public final boolean canSeek()
	{
		return true;
	}
	
	@Override public final void writeByte(byte value)
	{
	}
	
	@Override public final int readBytes(byte[] buffer, int offset, int count)
	{
		return 0;
	}
	
	@Override public final long getPosition()
	{
		return 0;
	}
	
	@Override public final boolean canRead()
	{
		return true;
	}
	
	@Override public final void setPosition(long value)
	{
		// Unlike seek, which ignores its arguments and returns zero, setting the position is
		// refused.
		throw new NotSupportedException("The NullStream does not support setPosition operation.");
	}
}
