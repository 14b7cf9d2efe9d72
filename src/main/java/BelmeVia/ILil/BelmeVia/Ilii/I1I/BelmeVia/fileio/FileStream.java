/*
 * Reads and writes a file through one NativeFile handle. Integer mode and access codes decide
 * whether the file must exist, whether an existing file is deleted first, and whether the handle
 * starts at the end. The constructor sets canRead, canWrite and canSeek once. Each synchronous
 * operation checks isClosed and the matching flag before it touches the handle. The asynchronous
 * begin and end calls only check their arguments here and pass the work to AsyncStream. dispose
 * closes the handle and clears every flag, so later calls fail with ObjectDisposedException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.ObjectDisposedException;
import app.arrays.UnsupportedMethodException;
import app.arrays.ElementHandle;
import app.arrays.StringHelper;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.OutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.Adapter;
import app.arrays.Node2;
import app.file.NativeFile;

import java.io.File;

/**
 * <p>
 * This is a class for reading from and writing to a file.
 * </p>
 *
 */
public class FileStream extends AsyncStream
{

	/**
	 * Opened by the constructor and never replaced; every read, write and seek goes straight to
	 * it.
	 */
	private NativeFile handle = null;

	private final String path;

	/**
	 * Set only by dispose, and tested first by each method that uses the handle; the can* queries
	 * skip it because dispose has already cleared their flags.
	 */
	private boolean isClosed = false;

	private boolean canRead;
	private boolean canWrite;
	private boolean canSeek;


	/**
	 * All public constructors end here. The checks run in a fixed order: a bad buffer size is
	 * reported before a null path, and the mode and access ranges before any mode/access
	 * combination or file-system check.
	 */
	private FileStream(int bufferSize, String path, int mode, int access)
	{
		// -2 is the only non-positive size accepted, and it means unbuffered; zero or -1 throws,
		// and any positive size is passed to NativeFile.
		if (bufferSize != -2 && bufferSize <= 0)
			throw new ArgumentOutOfRangeException("bufferSize", "Positive number required.");
		String m;
		boolean useBuffer = bufferSize > 0;
		this.path = path;
		if (path == null)
			throw new NullArgumentException("path", "Path cannot be null.");
		if (StringHelper.trimWhitespace(path).length() == 0)
			throw new OutOfRangeException("Empty path name is not legal.");
		if (mode <= 0 || mode > 6)
			throw new ArgumentOutOfRangeException("mode", "Enum value was out of legal range.");
		if (access <= 0 || access > 3)
			throw new ArgumentOutOfRangeException("access", "Enum value was out of legal range.");
		// Access 1 opens with "r" and allows only reading; 2 and 3 open with "rw", but only 3 also
		// sets canRead, so access 2 refuses reads although the handle could do them.
		if (access == 1)
		{
			m = "r";
			canWrite = false;
			canRead = true;
		}
		else
		{
			m = "rw";
			canWrite = true;
			if (access == 2)
				canRead = false;
			else
				canRead = true;
		}
		File f = new File(path);
		// Mode 6 is accepted only with access 2; access 3 and access 1 are rejected with different
		// messages.
		if (mode == 6)
		{
			if (access == 3)
				throw new OutOfRangeException("Append access can be requested only in write-only mode.");
			if (access == 1)
				throw new OutOfRangeException(StringHelper.formatMessage(
						"Combining FileMode: {0} with FileAccess: {1} is invalid.",
						Adapter.getEnumValue(IntegerTypeRegistry.class, mode),
						Adapter.getEnumValue(FileAccessHolder.class, access)));
		}
		// Modes 1, 2 and 5 may have to create the file or delete an existing one, so they cannot
		// be combined with read-only access.
		if ((mode == 2 || mode == 1 || mode == 5) && access == 1)
			throw new OutOfRangeException(StringHelper.formatMessage(
					"Combining FileMode: {0} with FileAccess: {1} is invalid.",
					Adapter.getEnumValue(IntegerTypeRegistry.class, mode),
					Adapter.getEnumValue(FileAccessHolder.class, access)));
		if (f.exists())
		{
			if (mode == 1)
				throw new StreamIoException("Can't create new file. File '" + path + "' already exist.");
			// The existing file is deleted before the handle opens the path again; mode 5 only
			// gets here because it also requires the file to exist.
			if (mode == 2 || mode == 5)
				f.delete();
			if (useBuffer)
				handle = new NativeFile(f, m, bufferSize);
			else
				handle = new NativeFile(f, m);
			if (mode == 2 || mode == 5)
				handle.setLength(0);
			// Mode 6 places the handle at the current length so that writes go after the existing
			// content.
			if (mode == 6)
				handle.seek(handle.length());
		}
		else
		{
			// Modes 3 and 5 require an existing file; the other modes go on to open the missing
			// path.
			if (mode == 3 || mode == 5)
				throw new MissingFileException("Can't find file: " + path + ".", path);
			if (useBuffer)
			{
				if (m.equals("r") && mode == 4)
				{
					handle = new NativeFile(f, "rw", bufferSize);
					handle.setTemporary(true);
				}
				else
					handle = new NativeFile(f, m, bufferSize);
			}
			else
			{
				// A missing file opened read-only in mode 4, buffered or not, is opened with "rw"
				// and then initialized; canWrite stays false, so this stream still refuses writes.
				if (m.equals("r") && mode == 4)
				{
					handle = new NativeFile(f, "rw");
					handle.setTemporary(true);
				}
				else
					handle = new NativeFile(f, m);
			}
		}
		// Every stream that opens successfully can seek; only dispose turns this off.
		canSeek = true;
	}

	public FileStream(String path, int mode)
	{
		this(path, mode, (mode == 6) ? 2 : 3);
	}

	public FileStream(String path, int mode, int access)
	{
		this(-2, path, mode, access);
	}

	public FileStream(String path, int mode, int access, int share)
	{
		this(path, mode, access);
	}

	public FileStream(String path, int mode, int access, int share, int bufferSize)
	{
		this(bufferSize, path, mode, access);
	}



	@Override
	protected void releaseIfDone(boolean disposing)
	{
		// The finally block clears the flags and marks the stream closed even if closing the
		// handle throws, so later calls fail with ObjectDisposedException instead of reaching the
		// handle.
		try
		{
			if ((handle != null) && !handle.isClosed())
			{
				handle.close();
			}
		}
		finally
		{
			canRead = false;
			canWrite = false;
			canSeek = false;
			super.releaseIfDone(disposing);
			isClosed = true;
		}
	}


	@Override
	public void flush()
	{
		if (isClosed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		// Flushes any open stream, with no canWrite check.
		handle.flush();
	}


	@Override
	public ElementHandle beginWrite(byte[] array, int offset, int numArguments, Node2 userCallback, Object stateObject)
	{
		if (array == null)
			throw new NullArgumentException("array");
		if (offset < 0)
			throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
		if (numArguments < 0)
			throw new ArgumentOutOfRangeException("numBytes", "Non-negative number required.");
		// Written as length minus offset so that a large offset plus count cannot overflow int;
		// e.g. length 10, offset 4, count 7 gives 6 < 7 and throws, while count 6 passes.
		if ((array.length - offset) < numArguments)
			throw new OutOfRangeException(
					"Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		// The closed check comes after the argument checks, so bad arguments are reported even on
		// a closed stream.
		if (isClosed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		return super.beginWrite(array, offset, numArguments, userCallback, stateObject);
	}

	@Override
	public ElementHandle beginRead(byte[] buffer, int offset, int numArguments, Node2 userCallback, Object stateObject)
	{
		if (buffer == null)
			throw new NullArgumentException("buffer");
		if (offset < 0)
			throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
		if (numArguments < 0)
			throw new ArgumentOutOfRangeException("numBytes", "Non-negative number required.");
		if ((buffer.length - offset) < numArguments)
			throw new OutOfRangeException(
					"Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		if (isClosed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		return super.beginRead(buffer, offset, numArguments, userCallback, stateObject);
	}


	@Override
	public boolean canWrite()
	{

		return canWrite;
	}


	@Override
	public int endRead(ElementHandle asyncResult)
	{

		// Only the null check happens here; the rest of the work goes to AsyncStream.
		if (asyncResult == null)
			throw new NullArgumentException("asyncResult");
		return super.endRead(asyncResult);
	}

	@Override
	public int read(byte[] array, int offset, int count)
	{

		if (array == null)
			throw new NullArgumentException("array", "Buffer cannot be null.");
		if (offset < 0)
			throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
		if (count < 0)
			throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
		if ((array.length - offset) < count)
			throw new OutOfRangeException(
					"Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		if (isClosed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		if (!canRead)
			throw new UnsupportedMethodException("Stream does not support reading.");
		// A -1 from the handle is returned as 0; any other count is returned unchanged.
		int val = handle.read(array, offset, count);
		return (val == -1) ? 0 : val;
	}

	@Override
	public int readByte()
	{

		if (isClosed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		if (!canRead)
			throw new UnsupportedMethodException("Stream does not support reading.");
		return handle.read();
	}


	@Override
	public boolean canSeek()
	{
		return canSeek;
	}

	@Override
	public void writeByte(byte i)
	{

		if (isClosed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		if (!canWrite)
			throw new UnsupportedMethodException("Stream does not support writing.");
		handle.write(i);
	}

	@Override
	public void setLength(long l)
	{
		// Negative lengths and Long.MAX_VALUE are rejected before the closed, seek and write
		// checks.
		if (l < 0)
			throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
		if (l == Long.MAX_VALUE)
			throw new ArgumentOutOfRangeException("length", "file length too big");
		if (isClosed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		if (!canSeek())
			throw new UnsupportedMethodException("Stream does not support seeking.");
		if (!canWrite)
			throw new UnsupportedMethodException("Stream does not support writing.");
		handle.setLength(l);
	}


	@Override
	public void endWrite(ElementHandle asyncResult)
	{
		if (asyncResult == null)
			throw new NullArgumentException("asyncResult");
		super.endWrite(asyncResult);
	}

	@Override
	public long getPosition()
	{

		if (isClosed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		if (!canSeek())
			throw new UnsupportedMethodException("Stream does not support seeking.");
		return handle.getPosition();
	}

	@Override
	public long getLength()
	{

		if (isClosed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		if (!canSeek())
			throw new UnsupportedMethodException("Stream does not support seeking.");
		return handle.length();
	}


	@Override
	public boolean canRead()
	{

		return canRead;
	}

	@Override
	public void write(byte[] array, int offset, int count)
	{

		if (array == null)
			throw new NullArgumentException("array", "Buffer cannot be null.");
		if (count < 0)
			throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
		if (offset < 0)
			throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
		if ((array.length - offset) < count)
			throw new OutOfRangeException(
					"Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		if (isClosed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		if (!canWrite)
			throw new UnsupportedMethodException("Stream does not support writing.");
		handle.write(array, offset, count);
	}

	@Override
	public long seek(long offset, int origin)
	{

		// Origin 0 is absolute, 1 is relative to the current position and 2 is relative to the
		// current length; e.g. with length 100, seek(-10, 2) moves to 90. The returned position is
		// read back from the handle, not computed here.
		if (origin < 0 || origin > 2)
			throw new OutOfRangeException("Invalid seek origin.");
		if (isClosed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		if (!canSeek())
			throw new UnsupportedMethodException("Stream does not support seeking.");
		switch (origin)
		{
			case 0:
				handle.seek(offset);
				break;
			case 1:
				handle.seek(handle.getPosition() + offset);
				break;
			case 2:
				handle.seek(handle.length() + offset);
				break;
		}
		return handle.getPosition();
	}

	@Override
	public void setPosition(long l)
	{

		// Unlike seek, this rejects a negative target itself before moving the handle.
		if (l < 0)
			throw new ArgumentOutOfRangeException("value", "Non-negative number required.");
		if (isClosed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		if (!canSeek())
			throw new UnsupportedMethodException("Stream does not support seeking.");
		handle.seek(l);
	}
}
