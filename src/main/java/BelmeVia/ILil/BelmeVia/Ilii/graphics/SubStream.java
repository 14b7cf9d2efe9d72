/*
 * Wraps a ByteStream as a view that starts at a fixed offset in it. Positions, length, absolute
 * seeks and setLength are shifted by that offset, while reads and writes go straight to the
 * wrapped stream. A constructor either takes the start explicitly or captures the stream's current
 * position. Streams that are not already a ValueSource are opened through StreamCache, and the
 * unwrapped original is kept for value(). The ownership flag decides whether disposal flushes and
 * disposes the wrapped stream; moveFrom passes that ownership to a new wrapper. Nearly every
 * public member first checks that the wrapper is not disposed.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.lib.core.internal.failures.AppFailure;
import app.file.ByteSink;
import app.file.ByteStream;
import app.document.api.ValueSource;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.arrays.TypeUtil;
import app.geometry.SharedStream;
import app.geometry.StreamCache;
import app.array2.MathOps;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import java.io.InputStream;

public class SubStream extends DisposableResource implements ValueSource
{
	/**
	 * The given stream if it is already a ValueSource, otherwise the one StreamCache opened for
	 * it; all I/O of this view goes through it.
	 */
	private ByteStream stream;
	/**
	 * When true, disposal flushes and disposes the wrapped stream; moveFrom clears it on the old
	 * wrapper so that only one wrapper does this.
	 */
	private boolean ownsStream;
	/**
	 * Absolute position in the wrapped stream that this view treats as zero; with a start of 100,
	 * an underlying position of 130 reads back as getPosition 30.
	 */
	private long startOffset;

	public SubStream(ByteStream stream) 
	{
		this(stream,false
		);
	}
	SubStream(ByteStream stream,long startPosition, boolean shared) 
	{
		this(stream,startPosition
		, false, false);
	}

	private SubStream(ByteStream stream, long startPosition, boolean ownsStream, boolean isShared) 
	{
		if (stream == null)
			throw new ArgumentNullException("stream");
		// A non-zero start must lie inside the stream: for length 50, start 49 passes and 50
		// throws, while start 0 is accepted even for an empty stream.
		if (startPosition < 0 || (startPosition != 0 && startPosition >= stream.length3()))
			throw new ArgumentOutOfRangeException("startPosition");
		this.ownsStream = ownsStream;
		startOffset = startPosition;
		this.stream = stream instanceof ValueSource ? stream : StreamCache.getInstance().open(stream, false
		, this.ownsStream);
		unwrapped = SharedStream.unwrap(this.stream, stream);
	}


	public SubStream(ByteStream stream, boolean ownsStream) 
	{
		this(stream,ownsStream,
				false);
	}

	SubStream(ByteStream stream, boolean ownsStream,boolean isShared) 
	{
		if (stream == null)
			throw new ArgumentNullException("stream");
		this.ownsStream = ownsStream;
		// The current position becomes the view's zero, so a stream already read 20 bytes in gives
		// a view whose position 0 is byte 20.
		startOffset = stream.position2();
		this.stream = stream instanceof ValueSource ? stream : StreamCache.getInstance().open(stream, isShared, this.ownsStream);
		unwrapped = SharedStream.unwrap(this.stream, stream);
	}

	public static SubStream moveFrom(SubStream other) 
	{
		if (other == null)
			return null;

		// Ownership is cleared on the source before the new wrapper is built, so disposing the
		// source afterwards no longer disposes the shared stream.
		boolean owns = other.ownsStream;
		other.ownsStream = false;

		SubStream moved = new SubStream(other.stream, owns
				);
		moved.startOffset = other.startOffset;
		return moved;
	}

	public boolean isSeekable()
	{
		this.checkNotDisposed();
		
        return stream.canSeek();
	}

	@Override
	public Object value() {
		this.checkNotDisposed();
		return SharedStream.unwrap(getStream(), this.unwrapped);
	}

	public void copyTo(SubStream destination, long countBytes) 
	{
		// The whole view is first read into memory through readAll, then countBytes are copied in
		// 4096-byte chunks; 5000 bytes go as 4096 then 904, and a short read throws AppFailure.
		ByteStream source = new ByteSink(readAll());
		try 
		{
			final int BUF_SIZE = 0x1000;
			byte[] buffer = new byte[BUF_SIZE];
			while (countBytes > 0)
			{
				int bytesToReadCount = (int) MathOps.minLong(BUF_SIZE, countBytes);
				if (source.readBytes(buffer, 0, bytesToReadCount) != bytesToReadCount)
					throw new AppFailure(StringUtils2.concatStrings("Copy operation cannot complete. Cannot read "
							, NumberOps.toRadixString(bytesToReadCount
							
							), " bytes."));
				countBytes -= bytesToReadCount;
				destination.writeRange(buffer, 0, bytesToReadCount);
			}
		} 
		finally 
		{
			// The in-memory copy is disposed even when reading or writing fails.
			source.dispose();
		}
	}

	public int getAvailable() 
	{
		this.checkNotDisposed();
		return stream.readByte();
	}

	protected void disposeStream() 
	{
		if (ownsStream)
		{
			// If the stream belongs to a SharedStream that is already disposed, nothing is flushed
			// or disposed and onDispose is not called.
			SharedStream ss = TypeUtil.getComponent(stream, SharedStream.class);
			if (ss != null && ss.isDisposed()) 
				return;

			// Buffered writes are flushed before disposal; onDispose runs even if dispose throws.
			flushStream();
			try
			{
				stream.dispose();
			}
			finally
			{
				onDispose();
			}
		}
	}

	public InputStream toInputStream() {
		return ByteStream.toInputStream(this.getStream());
	}

	public void writeRange(byte[] data, int offset, int count) 
	{
		this.checkNotDisposed();
		stream.write(data, offset, count);
	}

	public boolean canWrite()
	{
		this.checkNotDisposed();

        return stream.canWrite();
	}

	protected void onDispose() 
	{
		// this part left for derived class;
	}

	public void flush() 
	{
		this.checkNotDisposed();
		stream.flush();
	}
	public void writeAll(byte[] buffer) 
	{
		this.checkNotDisposed();

		if (buffer == null)
			throw new ArgumentNullException("bytes");

		stream.write(buffer, 0, buffer.length);
	}

	public byte[] readAll() 
	{
		this.checkNotDisposed();

		return readRange(0, getLength());
	}

	public byte[] readRange(long offset, long bytesCount)
    {
        this.checkNotDisposed();

        // Offset must satisfy 0 <= offset < length, so an empty view always throws here, even for
        // offset 0.
        if (offset >= this.getLength() || offset < 0)
            throw new ArgumentOutOfRangeException(
                    "position", "The starting position is out of stream bounds.");

        if (bytesCount > this.getLength())
            throw new ArgumentOutOfRangeException(
                    "bytesCount", "The stream does not contain so many bytes.");

        // Example: length 10, offset 6, count 5 gives 11 > 10 and throws.
        if (offset + bytesCount > this.getLength() && bytesCount > 0)
            throw new ArgumentException("Reading so many bytes will cause passing the stream end."
            );

        // Seekable streams jump to the view-relative offset; otherwise the stream must already be
        // exactly there.
        if (stream.canSeek()) {
            this.setPosition(offset);
        } else if (this.getPosition() != offset)
            throw new AppFailure("Cannot seek to the desired position. The stream does not support seeking.");

        final int BUF_SIZE = 0x1000;
        byte[] trgBuf = new byte[(int) bytesCount];
        int trgOffset = 0;
        byte[] buffer = new byte[BUF_SIZE];
        while (bytesCount > 0)
        {
            // Reads in 4096-byte chunks and copies each into the result array; any short read
            // aborts with AppFailure.
            int bytesToReadCount = (int) MathOps.minLong(BUF_SIZE, bytesCount);
            if (stream.readBytes(buffer, 0, bytesToReadCount
            		) != bytesToReadCount)
                throw new AppFailure(StringUtils2.concatStrings("Copy operation cannot complete. Cannot read ",
                		NumberOps.toRadixString(bytesToReadCount
                		), " bytes."));
            System.arraycopy(buffer, 0, trgBuf, trgOffset, bytesToReadCount);
            trgOffset += bytesToReadCount;
            bytesCount -= bytesToReadCount;
        }

        return trgBuf;
    }

    public void rewind()
    {
        this.checkNotDisposed();
        // Returns to the view's start, not to byte 0 of the wrapped stream.
        stream.seek(startOffset, 0
        		);
    }

	public boolean canRead()
	{
        this.checkNotDisposed();
        
        return stream.canRead();
	}

	public void setPosition(long value) {
		this.checkNotDisposed();
		// The value is relative to the view, so 0 maps to startOffset.
		stream.setPosition (value + startOffset);
	}
	
	private final Object unwrapped;
	
	/** The wrapped stream, as getStream. */
	public ByteStream getBaseStream() {
		return getStream();
	}

	/** The object to lock on for this view, as value. */
	public Object getSyncRoot() {
		return value();
	}

	/** The object to lock on for this view, as getSyncRoot gives it. */
	public Object getLock() {
		return getSyncRoot();
	}

	/** Reads one byte from the current position, or -1 at the end, as the wrapped stream does. */
	public int readByte() {
		this.checkNotDisposed();

		return stream.readByte();
	}

	public ByteStream getStream() {
		this.checkNotDisposed();
		return stream;
	}

	public int read(byte[] buffer) {
		this.checkNotDisposed();
		
		if (buffer == null)
			throw new ArgumentNullException("bytes");

		return stream.readBytes(buffer, 0, buffer.length);
	}
	
	public int read(byte[] buffer, int offset, int count) {
		this.checkNotDisposed();

		return stream.readBytes(buffer, offset, count);
	}


	protected final void flushStream() 
	{
		if(stream.canWrite( ))
		{
			stream.flush( );
		}
	}

	public boolean getOwnsStream() 
	{
		this.checkNotDisposed();
		return ownsStream;
	}
	
	public long seek(long offset, int loc) {
		this.checkNotDisposed();

		// Only a seek from the beginning is shifted by startOffset; seeks from the current
		// position or the end pass through, and any other loc moves nothing but still returns the
		// position.
		switch (loc) {
		case 0: //begin
			stream.seek(offset + startOffset, 0
					);
			break;
		case 1: //cur
			stream.seek(offset, 1
					);
			break;
		case 2: //end
			stream.seek(offset, 2
					);
			break;
		}

		return getPosition();
	}

	public void writeByte(byte value) {
		this.checkNotDisposed();
		stream.writeByte(value);
	}

	public long getLength() {
		this.checkNotDisposed();
		// Length counts only bytes from the view's start onward.
		return stream.length3( ) - startOffset;
	}

	@Override
	protected void releaseResources() 
	{
		try 
		{
			// Stream disposal runs first, and the base release still happens if it throws.
			disposeStream();
		}
		finally 
		{
			super.releaseResources();
		}
	}
	
	public void setLength(long value) {
		this.checkNotDisposed();
		// The requested view length is converted to an absolute length by adding startOffset.
		stream.setLength(value + startOffset);
	}
	
	public long getPosition() 
	{
		this.checkNotDisposed();
		return stream.position2() - startOffset;
	}
}
