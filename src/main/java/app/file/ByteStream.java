/*
 * An abstract random-access byte stream with abstract synchronous read, write and seek operations,
 * plus asynchronous begin/end pairs built on them. beginWrite and beginRead count the operation in
 * activeOps, create the shared disposer event on first use, wait on it, store the pending adapter
 * and start a task through EncodeRunner. The matching endWrite or endRead finishes that task,
 * clears the pending slot, sets the event and decrements the count, and a count of zero disposes
 * the event. Single-byte reads and writes go through the bulk methods using one shared one-byte
 * buffer.
 */
package app.file;

import app.array2.DeferredResult;
import app.array2.Disposable;
import app.array2.ObjectSink;
import app.resource.ptfl.task.EncodeRunner;
import css.values.ComponentLookup;
import image.png.util.Content;
import image.png.util.KeyedItem;
import image.png.util.Registered;
import image.png.util.Task;
import io.writer.StreamCopier;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;
import thread.scheduling.ManualResetEvent;
import thread.scheduling.WaitHandle;
import app.iostream.ByteStreamInputStream;
import app.iostream.ByteStreamOutputStream;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for objects on which random access binary IO is supported.
 */
@Registered
public abstract class ByteStream implements Disposable
{
  /**
   * The shared NullStream instance, created when this class initializes.
   */
  public static ByteStream NULL_STREAM = new NullStream();
  
  /**
   * Counts begun asynchronous operations that have not yet ended, plus one held until close.
   * close also decrements it when the event exists, and reaching zero triggers releaseState.
   */
  private AtomicInteger activeOps = new AtomicInteger(1);
  /**
   * A one-byte scratch array reused by readByte and writeByte, so each call overwrites the value
   * left by the previous one.
   */
  private byte[] singleByte = new byte[1];
  /**
   * Created signaled on the first begin call, set by each end call, and disposed and cleared when
   * activeOps reaches zero.
   */
  private ManualResetEvent disposer;
	/**
	 * Only one pending write and one pending read are held; a second begin call before the
	 * matching end replaces the stored adapter.
	 */
	private WriteStream pendingWrite;
	private ReadStream pendingRead;
  
  /**
   * Inner adapters for async reads and writes; because they are non-static, each one is tied to
   * the ByteStream it was created from.
   */
  abstract class ReadStream extends KeyedItem
  {
  	public abstract int read(byte[] buffer, int offset, int count);        
  }
  
  abstract class WriteStream extends KeyedItem
  {
  	public abstract void write(byte[] buffer, int offset, int count);        
  }
  
  
  /**
   * Initializes a new instance of the <see cref="ByteStream"/> class.
   */
  protected ByteStream()
  {
  }

  private void releaseState(int count)
  {
  	// Example: two begun writes leave activeOps at 3. Ending both gives 1 and keeps the
  	// event; close then gives 0 and disposes it, so a later begin creates a new one.
  	WaitHandle disposer = this.disposer;
    if (disposer != null && count == 0) {
      disposer.dispose();
      this.disposer = null;
    }
  }
  
  public static ByteStream fromStream(InputStream value)
  {
  	// Null maps to null. A stream that already wraps a ByteStream is unwrapped instead of copied;
  	// otherwise StreamCopier.readBytes builds the result.
  	if (value == null)
  		return null;
  	if (value instanceof ByteStreamInputStream)
  		return ((ByteStreamInputStream)value).getByteStream();
    return StreamCopier.readBytes(value);
  }
  
	public static InputStream toInputStream(ByteStream value)
  {
  	if (value == null)
  		return null;
    return value.asInputStream();
  }

	/**
	 * Wraps this stream in an adapter; fromStream recognizes that wrapper and returns this stream
	 * back.
	 */
	public InputStream asInputStream()
	{
		return new ByteStreamInputStream(this);
	}

  /**
   * Sets the length of the current stream.
   * 
   * @param value
   *          The desired length of the current steam in bytes.
   */  
  public abstract void setLength(long value);

  /**
   * When overridden in a derived class, clears all buffers for this stream
   * and and causes any buffered data to be written to the underlying stream.
   */
  public abstract void flush();

  /**
   * Asynchronously writes the specified bytes to the ByteStream and monitors the status of the asynchronous operation.
   * @throws NotSupportedException If the stream does not support writing.
   * @param buffer The buffer to write data from.
   * @param offset The index in the buffer at which to begin writing.
   * @param count The maximum number of bytes to write.
   * @param continuation The method to be called when the asynchronous write operation is completed.
   * @param state A user-provided object that distinguishes this particular asynchronous write request from other requests.
   * @returns An <see cref="IAsyncResult"/> that references the asynchronous write which is pending.
   */
  public Content beginWrite(final byte[] buffer, final int offset, final int count, Task continuation, Object state)
  {
    if (!canWrite())
      throw new NotSupportedException("Stream does not support writing.");
    // Incremented before the event is created or awaited; the matching end call decrements it, and
    // only a count of zero disposes the event.
    activeOps.incrementAndGet();
    
		ForwardingWriteStream stream = new ForwardingWriteStream(this);
		
    // Checked again under the instance lock before the event is created; the event starts in the
    // signaled state.
    if (disposer == null) {
      synchronized (this) {
	      if (disposer == null)
        	disposer = new ManualResetEvent(true);
      }
    }
    
    disposer.await();
    
    // endWrite finds the operation through this field, not through the returned Content.
    this.pendingWrite = stream;
    return EncodeRunner.start(new MacroblockInfo(stream, stream, continuation, state, buffer, offset, count));
  }

  /**
   * Asynchronously reads the bytes from the ByteStream and writes them in a byte array, beginning at a given offset.
   * @throws NotSupportedException If the stream does not support reading.
   * @param buffer The buffer to which to write data.
   * @param offset The byte offset in the buffer at which to begin writing data from the stream.
   * @param count The maximum number of bytes to read.
   * @param continuation The method to be called when the asynchronous read operation is completed.
   * @param state A user-provided object that distinguishes this ByteStream.BeginRead request from other requests.
   * @returns An <see cref="IAsyncResult"/> that references the asynchronous read which is pending.
   */
  
  public Content beginRead(final byte[] buffer, final int offset, final int count, Task continuation, Object state)
  {
    if (!canRead())
      throw new NotSupportedException("Stream does not support reading.");
    activeOps.incrementAndGet();
    
    final ReadStream stream = new ByteSinkAdapter(this);

    if (disposer == null) {
      synchronized (this) {
	      if (disposer == null)
	        disposer = new ManualResetEvent(true);
      }
    }
    
    disposer.await();
    
    this.pendingRead = stream;
    // The adapter serves as both the read source and the deferred result, as beginWrite does with
    // its write adapter.
    return EncodeRunner.start(new ReadMacroblockInfo(stream, stream, continuation, state, buffer, offset, count));
  }
  
  /**
   * When overridden in a derived class, gets a value indicating whether the
   * current stream supports writing.
   */
  public abstract boolean canWrite();
  
  /**
   * When overridden in a derived class, gets the length in bytes
   * of the current stream. Subclasses override either this method or length3, which names the
   * same value; each of the two answers through the other.
   */
  public long getLength()
  {
    return length3();
  }

  public long length3()
  {
    return getLength();
  }

  /** The length in bytes, as getLength gives it. */
  public long length()
  {
    return getLength();
  }
  
  /**
   * Handles the End operation for asynchronous reads.
   * @throws ArgumentNullException The asyncResult parameter is null.
   * @throws ArgumentException Either the IAsyncResult object did not come from the corresponding async method on this type, or EndRead was called multiple times with the same IAsyncResult.
   * @param asyncResult A reference to the outstanding asynchronous I/O request.
   */
  public int endRead(Content asyncResult)
  {
    if (asyncResult == null)
      throw new ArgumentNullException("asyncResult");
    // Fails when no read is pending, which also covers a second endRead for the same result, since
    // the slot is cleared in finally.
    DeferredResult pending = this.pendingRead;
    if (pending == null)
      throw new ArgumentException("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndRead was called multiple times with the same IAsyncResult.");
    try {
      EncodeRunner.complete(pending, asyncResult);
      
      Object value = pending.getValue();
      
      // The task's stored value is converted to int through ComponentLookup.cast and returned as
      // the read result.
      return ComponentLookup.cast(value, int.class).intValue();
    } finally {
      // Runs even when finish throws, so the slot, the event and the count are always released
      // once per endRead that got past the checks.
      pendingRead = null;
      disposer.set();
      releaseState(activeOps.decrementAndGet());
    }
  }
  
  public void close()
  {
  	// release(true) decrements activeOps when the event exists; the object is then handed to
  	// ObjectSink.discard.
  	release(true);
  	ObjectSink.discard(this);
  }
  
  /**
   * When overridden in a derived class, writes the contents of the specified
   * byte array to the current stream and advances the current position within
   * the current stream.
   * 
   * @param buffer
   *          A byte array containing the data to write to the current stream.
   * @param offset
   *          The offset in <code>buffer</code> to begin reading.
   * @param count
   *          The number of bytes to write to the current stream.
   */
  public abstract void write(byte[] buffer, int offset, int count);
  
  /**
   * Disposes of the resources used by the stream.
   */
  @Override
  public void dispose()
  {
    close();
  }
  
  /**
   * Reads a single byte from a stream and advances the position within the stream 
   * by one byte, or returns <code>-1</code> if at end of stream.
   */
  public int readByte()
  {
    // The mask maps byte values such as -1 to the range 0 to 255, so -1 is returned only when
    // readBytes does not deliver exactly one byte.
    byte[] buffer = singleByte;
    if (readBytes(buffer, 0, 1) == 1)
      return (int)buffer[0] & 0xFF;
    else
      return -1;
  }

	/**
	 * Sets the position within the current stream to the specified value.
	 * 
	 * @param offset
	 *          The new position in the current stream.
	 * @param loc
	 *          A value indicating the reference point used to obtain the
	 *          new position.
	 * @return The new position in the current stream.
	 */
 public abstract long seek(long offset, int loc);

	/**
	 * Gets a value indicating whether the current stream supports seeking.
	 */
	public abstract boolean canSeek();

	/**
   * Handles the End operation for asynchronous writes.
   * @throws ArgumentNullException The asyncResult parameter is null.
   * @throws ArgumentException Either the IAsyncResult object did not come from the corresponding async method on this type, or EndWrite was called multiple times with the same IAsyncResult.
   * @param asyncResult A reference to the outstanding asynchronous I/O request.
   */
  public void endWrite(Content asyncResult)
  {
    if (asyncResult == null)
      throw new ArgumentNullException("asyncResult");
    // Same contract as endRead: it fails when no write is pending, and in finally it always clears
    // the slot, sets the event and decrements the count.
    WriteStream pending = this.pendingWrite;
    if (pending == null)
      throw new ArgumentException("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndWrite was called multiple times with the same IAsyncResult.");
    try {
      EncodeRunner.complete(pending, asyncResult);
    } finally {
      pendingWrite = null;
      disposer.set();
      releaseState(activeOps.decrementAndGet());
    }
  }
  
  /**
   * Writes a single byte to the current stream and advances the
   * current position within the stream by one byte.
   * 
   * @param value
   *          The byte to write to the stream.
   */
  public void writeByte(byte value)
  {
    // Uses the shared scratch array, so the value is copied into it before the bulk write.
    byte[] buffer = singleByte;
    buffer[0] = value;
    write(buffer, 0, 1);
  }

	/**
	 * When overridden in a derived class, reads a number of bytes from the
	 * current stream and advances the position within the current stream by the
	 * number of bytes read.
	 * 
	 * @param buffer
	 *          An array of bytes that data will be read into, starting at the
	 *          number of bytes starting at <code>offset</code> specified by
	 *          <code>count</code>.
	 * @param offset
	 *          The index in <code>buffer</code> to begin writing into the
	 *          current stream.
	 * @param count
	 *          The number of bytes to read from the current stream.
	 * @return The number of bytes read from the current stream.
	 */
  public abstract int readBytes(byte[] buffer, int offset, int count);

	/**
	 * Gets the position within the current stream. Subclasses override either this method or
	 * position2, which names the same value; each of the two answers through the other.
	 */
   public long getPosition()
   {
     return position2();
   }

   public long position2()
   {
     return getPosition();
   }

   /** The position within the stream, as getPosition gives it. */
   public long position()
   {
     return getPosition();
   }

   /** The position within the stream, as getPosition gives it; the chunk parsers read it so. */
   public long getColor()
   {
     return getPosition();
   }

  /**
   * When overridden in a derived class, gets a value indicating whether the
   * current stream supports reading.
   */
  public abstract boolean canRead();

	/**
	 * Releases the resources used by the <code>ByteStream</code>.
	 * 
	 * @param disposing
	 *          <b>true</b> when called from {@link #close()}.
	 */
  protected void release(boolean disposing)
  {
    // Only a disposing call made while the event exists decrements activeOps, which may dispose
    // the event.
    if (disposing && disposer != null) {
    	int count = activeOps.decrementAndGet();
      releaseState(count);
    }
  }
  
  /**
	 * Sets the position within the current stream.
	 */
  public abstract void setPosition(long value);


  
  /**
   * Returns a new OutputStream adapter that writes into this stream.
   */
  public OutputStream asOutputStream()
  {
  	return new ByteStreamOutputStream(this);
  }
}
