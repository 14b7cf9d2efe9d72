/*
 * Abstract byte stream: subclasses supply synchronous read, write, seek, length and capability
 * methods, and this class builds asynchronous operations, single-byte helpers and java.io adapters
 * on top of them. beginRead or beginWrite counts the operation in pendingCount, creates the shared
 * waitHandle if it is missing, calls waitIndefinitely on it, records the operation and launches a
 * task. The caller must then pass the returned handle to the matching endRead or endWrite. That
 * method finishes the task, clears the recorded operation, calls set on the handle and decrements
 * the count, and the handle is closed when the count reaches zero.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import pdf.graphics.PdfUtils;
import app.arrays.AbstractTextBase;
import app.arrays.Disposable;
import app.arrays.ElementHandle;
import app.arrays.Node2;
import app.arrays.NoOpSink;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.UnsupportedMethodException;
import app.threading.SignalBase;
import app.threading.UnsignaledEvent;
import app.collect.Types;
import app.net.task.TaskLauncher;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstract byte stream with synchronous and asynchronous read and write operations.
 */
public abstract class AsyncStream implements Disposable {

	/**
	 * Shared default stream instance.
	 */
	public static AsyncStream defaultStream = new getGradientStops();

	/**
	 * Null before the first begin call and again after releaseWaitHandle closes it at a count of
	 * zero; reads and writes share this one handle.
	 */
	private UnsignaledEvent waitHandle;
	/**
	 * The end methods take the operation from this field, not from asyncResult, and clear it in
	 * their finally block, so a second end call finds null and throws.
	 */
	private WriteStreamBase pendingWrite;
	private ReadStreamBase pendingRead;
	/**
	 * Counts begun operations that have not yet ended, plus one held until the stream is closed; it
	 * changes without holding the monitor, so it is atomic.
	 */
	private AtomicInteger pendingCount = new AtomicInteger(1);

	protected AsyncStream() {
		super();
	}

	/**
	 * The handle is closed only when the passed count is zero and no operation has been counted
	 * since, checked under the lock that begin methods hold while taking the handle. Callers pass
	 * the value just returned by decrementAndGet, so the last end call or releaseIfDone frees it.
	 * Copying the field to a local keeps the null test and close on the same reference.
	 */
	private void releaseWaitHandle(int currentCount) {
		synchronized (this) {
			SignalBase handle = this.waitHandle;

			if (handle != null && currentCount == 0 && pendingCount.get() == 0) {
				handle.close();
				this.waitHandle = null;
			}
		}
	}

	/**
	 * Converts an {@link AsyncStream} to an {@link InputStream}.
	 * 
	 * @param n
	 *            An I/O stream.
	 * @return An input stream for the specified stream, or null if it is null.
	 */
	public static InputStream toInputStream(AsyncStream n) {
		// A null stream gives null instead of throwing.
		if (n != null) {
			return n.asInputStream();
		}

		return null;
	}

	/**
	 * Converts an {@link InputStream} to an {@link AsyncStream}.
	 * 
	 * @param ins
	 *            An input stream.
	 * @return A stream for the specified input stream, or null if it is null.
	 */
	public static AsyncStream fromInputStream(InputStream ins) {
		// A null input gives null; otherwise PdfUtils.readAll builds the stream from the input.
		return (ins != null) ? PdfUtils.readAll(ins) : null;
	}

	/**
	 * When overridden in a derived class, sets the length of the current stream.
	 * 
	 * @param value
	 *            The desired length of the current stream in bytes.
	 */
	public abstract void setLength(long value);

	/**
	 * Carries out the work necessary to close this stream object.
	 * 
	 * @param disposing
	 *            Indicates if disposing should be done.
	 */
	protected void releaseIfDone(boolean disposing) {
		// Only a disposing call with a live handle drops the count held for the open stream.
		// Example: one begun but unended write leaves the count at 2; disposing drops it to 1 and
		// the handle stays until endWrite. With no handle, the count stays unchanged.
		if (disposing && waitHandle != null) {
			releaseWaitHandle(pendingCount.decrementAndGet());
		}
	}

	/**
	 * When overridden in a derived class, clears all buffers for this stream
	 * and causes any buffered data to be written to the underlying device.
	 */
	public abstract void flush();

	/**
	 * Initiates an asynchronous write operation.
	 *
	 * @param buffer
	 *            The buffer to write data from.
	 * @param offset
	 *            The byte offset in buffer at which to begin writing from.
	 * @param count
	 *            The maximum number of bytes to write.
	 * @param callback
	 *            An optional asynchronous callback, to be called when the write is complete.
	 * @param state
	 *            A user-provided object that distinguishes this asynchronous write request from
	 *            other requests.
	 * @return An asynchronous result object that references the asynchronous write
	 * @see {@link #endWrite}
	 */
	public ElementHandle beginWrite(final byte buffer[], final int offset, final int count, final Node2 callback, final Object state) {
		// Capability is checked before anything changes, so an unsupported stream throws without
		// touching the count or the handle.
		if (!canWrite()) {
			throw new UnsupportedMethodException("Stream does not support writing.");
		}

		// Counting first means releaseWaitHandle cannot see zero and close the handle while this
		// operation is in progress.
		pendingCount.incrementAndGet();

		StreamWriteAdapter operation = new StreamWriteAdapter(this);
		// Creation and capture happen under the lock, so two callers cannot each create one and
		// releaseWaitHandle cannot close the captured handle while this operation is counted.
		UnsignaledEvent handle;
		synchronized (this) {
			if (waitHandle == null) {
				waitHandle = new UnsignaledEvent(true);
			}
			handle = waitHandle;
		}

		// Waits on the shared handle before recording the operation; the end methods call set on
		// it after clearing their field.
		handle.waitIndefinitely();
		pendingWrite = operation;
		// The adapter is passed twice, and the launched task's handle is what the caller later
		// gives to endWrite.
		return TaskLauncher.launch(new AsyncWriteOperation(operation, operation, callback, state, buffer, offset, count));
	}

	/**
	 * Initiates an asynchronous read operation.
	 *
	 * @param buffer
	 *            The buffer to read the data into.
	 * @param offset
	 *            The byte offset in buffer at which to begin writing data read from the stream.
	 * @param count
	 *            The maximum number of bytes to read.
	 * @param callback
	 *            An optional asynchronous callback, to be called when the read is complete.
	 * @param state
	 *            A user-provided object that distinguishes this asynchronous read request from other
	 *            requests.
	 * @return An asynchronous result object that references the asynchronous read
	 * @see {@link #endRead}
	 */
	public ElementHandle beginRead(final byte buffer[], final int offset, final int count, final Node2 callback, final Object state) {
		if (!canRead()) {
			throw new UnsupportedMethodException("Stream does not support reading.");
		}

		pendingCount.incrementAndGet();

		// Stored in pendingRead, so ByteSinkAdapter is a ReadStreamBase bound to this stream.
		ByteSinkAdapter operation = new ByteSinkAdapter(this);
		UnsignaledEvent handle;
		synchronized (this) {
			if (waitHandle == null) {
				waitHandle = new UnsignaledEvent(true);
			}
			handle = waitHandle;
		}

		// The same wait as in beginWrite, on the handle that reads and writes share.
		handle.waitIndefinitely();
		pendingRead = operation;
		// endRead later takes the result from the operation recorded in pendingRead.
		return TaskLauncher.launch(new EncodeTask(operation, operation, callback, state, buffer, offset, count));
	}

	/**
	 * When overridden in a derived class, gets a value indicating whether the current stream supports
	 * writing.
	 */
	public abstract boolean canWrite();

	/**
	 * Ends an asynchronous read operation.
	 *
	 * @param asyncResult
	 *            The result object of the async task.
	 * @return The number of bytes read from the stream.
	 * @see {@link #beginRead}
	 */
	public int endRead(ElementHandle asyncResult) {
		if (asyncResult == null) {
			throw new NullArgumentException("asyncResult");
		}

		// A null field means no read was begun, or endRead already ran for it.
		ReadStreamBase operation = pendingRead;
		if (operation == null) {
			throw new OutOfRangeException("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndRead was called multiple times with the same IAsyncResult.");
		}

		try {
			TaskLauncher.finish(operation, asyncResult);
			// The operation's result is cast to int and returned as the byte count, for example 5
			// when five bytes were read.
			return Types.cast(operation.getResult(), int.class).intValue();
		} finally {
			// Runs even when finish or the cast throws, so a failed read still clears the slot,
			// calls set and uncounts itself; without it the count would stay above zero and the
			// handle would never be closed.
			pendingRead = null;
			waitHandle.set();

			releaseWaitHandle(pendingCount.decrementAndGet());
		}
	}

	/**
	 * Closes the current stream and releases the resources associated with it.
	 */
	public void closeStream() {
		// Uncounts one operation and may close the handle, then passes the stream to
		// NoOpSink.consume.
		releaseIfDone(true);
		NoOpSink.consume(this);
	}

	/**
	 * Converts the {@link AsyncStream} object to {@link InputStream}.
	 * 
	 * @return An input stream for the object.
	 */
	public InputStream asInputStream() {
		// Each call returns a new CharStringTree wrapper around this stream.
		return new CharStringTree(this);
	}

	@Override
	public void dispose() {
		// dispose and closeStream take the same path, so an override of releaseIfDone affects
		// both.
		closeStream();
	}

	/**
	 * When overridden in a derived class, reads a sequence of bytes from the current stream and advances
	 * the position within the stream by the number of bytes read.
	 *
	 * @param buffer
	 *            An array of bytes. When this method returns, the buffer contains the specified byte
	 *            array with the values between offset and (offset + count - 1) replaced by the bytes read
	 *            from the current source.
	 * @param offset
	 *            The zero-based byte offset in array at which to begin storing the data read from the
	 *            current stream.
	 * @param count
	 *            The maximum number of bytes to be read from the current stream.
	 * @return The total number of bytes read into the buffer.
	 */
	public abstract int read(byte buffer[], int offset, int count);

	/**
	 * Reads a byte from a stream and advances the position within the stream by one byte, or returns -1
	 * if at the end of the stream.
	 * 
	 * @return The unsigned byte as an int, or -1 if at the end of the stream.
	 */
	public int readByte() {
		byte bytes[] = new byte[1];
		// Any return other than 1, including 0, gives -1. The mask turns a signed byte such as -1
		// (0xFF) into 255, so a real byte never equals the end marker.
		return (read(bytes, 0, 1) == 1) ? (bytes[0] & 0xFF) : -1;
	}

	/**
	 * When overridden in a derived class, gets a value indicating whether the current stream supports
	 * seeking.
	 */
	public abstract boolean canSeek();

	/**
	 * Writes a byte to the current position in the stream and advances the position within the stream
	 * by one byte.
	 * 
	 * @param value
	 *            The byte to write to the stream.
	 */
	public void writeByte(byte value) {
		// Wraps the byte in a one-element array and relies on the subclass write.
		write(new byte[] {
				value
		}, 0, 1);
	}

	/**
	 * Ends an asynchronous write operation.
	 *
	 * @param asyncResult
	 *            The result object of the async task.
	 * @see {@link #beginWrite}
	 */
	public void endWrite(ElementHandle asyncResult) {
		if (asyncResult == null) {
			throw new NullArgumentException("asyncResult");
		}

		// Taken from pendingWrite, not from asyncResult; null means no write is pending or
		// endWrite already ran.
		WriteStreamBase operation = pendingWrite;
		if (operation == null) {
			throw new OutOfRangeException("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndWrite was called multiple times with the same IAsyncResult.");
		}

		try {
			// Any failure from finish still reaches the finally block, which clears the slot,
			// signals the handle and decrements the count.
			TaskLauncher.finish(operation, asyncResult);
		} finally {
			pendingWrite = null;
			waitHandle.set();

			releaseWaitHandle(pendingCount.decrementAndGet());
		}
	}

	/**
	 * When overridden in a derived class, gets the length in bytes of the stream.
	 */
	public abstract long getLength();

	/**
	 * When overridden in a derived class, gets the position within the current stream.
	 */
	public abstract long getPosition();

	/**
	 * When overridden in a derived class, gets a value indicating whether the current stream supports
	 * reading.
	 */
	public abstract boolean canRead();

	/**
	 * When overridden in a derived class, writes a sequence of bytes to the current stream and advances
	 * the current position within this stream by the number of bytes written.
	 *
	 * @param buffer
	 *            An array of bytes. This method copies count bytes from buffer to the current stream.
	 * @param offset
	 *            The zero-based byte offset in buffer at which to begin copying bytes to the current
	 *            stream.
	 * @param count
	 *            The number of bytes to be written to the current stream.
	 */
	public abstract void write(byte buffer[], int offset, int count);

	/**
	 * When overridden in a derived class, sets the position within the current stream.
	 *
	 * @param offset
	 *            A byte offset relative to the origin parameter.
	 * @param origin
	 *            A value indicating the reference point used to obtain the new position.
	 * @return The new position within the current stream.
	 */
	public abstract long seek(long offset, int origin);

	/**
	 * Converts the stream to an output stream.
	 * 
	 * @return An output stream for the stream.
	 */
	public OutputStream asOutputStream() {
		// Each call returns a new DictLookup wrapper around this stream.
		return new DictLookup(this);
	}

	/**
	 * When overridden in a derived class, sets the position within the current stream to the specified
	 * value.
	 *
	 * @param value
	 *            The new position within the stream.
	 */
	public abstract void setPosition(long value);

	/**
	 * Inner, not static, so each instance needs an enclosing AsyncStream; code outside this class
	 * reaches it through the package-private byte constructor, as StreamWriteAdapter does with
	 * target.super.
	 */
	abstract class WriteStreamBase extends AbstractTextBase {
		private WriteStreamBase() {
		}

		WriteStreamBase(byte b) {
			this();
		}

		public abstract void writeBytes(byte[] buffer, int offset, int count);
	}

	/**
	 * The read counterpart; endRead reads getResult on it as the number of bytes read.
	 */
	abstract class ReadStreamBase extends AbstractTextBase {
		private ReadStreamBase() {
		}

		ReadStreamBase(byte b) {
			this();
		}

		public abstract int readBytes(byte[] buffer, int offset, int count);
	}
}
