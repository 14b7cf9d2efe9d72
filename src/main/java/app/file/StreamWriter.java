/*
 * Buffers text written through the TextWriter methods, encodes it with a TextCodec and writes the
 * bytes to a ByteStream. Characters gather in charBuffer until it is full or flush is called.
 * flushChars then encodes them into byteBuffer, and flushBytes writes those bytes, with the codec
 * preamble written once before the first batch. With auto-flush on, every write call ends in
 * flush, which also flushes the target stream. After close, write and flush calls fail with
 * ObjectDisposedException.
 */
package app.file;

import app.encoding.TextCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.TextWriter;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.ObjectDisposedException;

@Registered
public final class StreamWriter extends TextWriter
{
	private ByteStream outputStream;

  private byte[] byteBuffer;
  private char[] charBuffer;
  private int charCount;
  private int byteCount;
  
  private TextCodec encoder;
  private boolean autoFlush;

  private boolean closed;  
  
  /**
   * True once the preamble is written. It is also true when the stream was seekable and already
   * past position zero at construction, so text appended to existing data gets no preamble.
   */
  private boolean preambleWritten;

  static
  {
  	// Writer over the null stream; the instance is not kept.
  	new StreamWriter(ByteStream.NULL_STREAM, TextCodec.getDefault(), 1);
  }
  
  public StreamWriter(ByteStream stream)
  {
  	this(stream, TextCodec.getDefault(), 1024);
  }
  
  public StreamWriter(ByteStream stream, TextCodec encoding)
  {
  	this(stream, encoding, 1024);
  }
  
  public StreamWriter(ByteStream stream, TextCodec encoding, int bufferSize)
  {
		if (stream == null)
			throw new ArgumentNullException("stream");
		if (encoding == null)
			throw new ArgumentNullException("encoding");
		if (bufferSize <= 0)
			throw new ArgumentOutOfRangeException("bufferSize");
		if (!stream.canWrite())
			throw new ArgumentException("Can not write to stream");
    this.outputStream = stream;
    initBuffers(encoding, bufferSize);
  }

  private void appendChars(char[] buffer, int index, int count)
  {
		// Copies in chunks that fit the free space: with 256 slots, 250 used and 10 chars to add,
		// 6 are copied, the buffer is encoded, then the other 4 follow.
		for (; count > 0; ) {
			int n = charBuffer.length - charCount;
			if (n == 0) {
				flushChars();
				n = charBuffer.length;
			}
			if (n > count)
				n = count;
			System.arraycopy(buffer, index, charBuffer, charCount, n);
			count -= n;
			index += n;
			charCount += n;
		}
  }

  private void initBuffers(TextCodec encoding, int bufferSize)
  {
    encoder = encoding;
    byteCount = 0;
    charCount = 0;
    // Sizes below 256 are raised, so the static block's size of 1 gives a 256-char buffer;
    // byteBuffer holds the codec's worst case for a full charBuffer.
    bufferSize = Math.max(bufferSize, 256);
    charBuffer = new char[bufferSize];
    byteBuffer = new byte[encoding.getMaxByteCount(bufferSize)];
    if (outputStream.canSeek() && outputStream.getPosition() > 0)
    	preambleWritten = true;
  }

  private void flushBytes()
  {
		if (!preambleWritten && byteCount > 0) {
			byte[] preamble = encoder.getPreamble();
			if (preamble.length > 0)
				outputStream.write(preamble, 0, preamble.length);
			preambleWritten = true;
		}
    outputStream.write(byteBuffer, 0, byteCount);
    byteCount = 0;
  }

  private void flushChars()
  {
    // Pending bytes are written first so that byteCount is zero and all of byteBuffer is free for
    // encoding a full charBuffer. The newly encoded bytes stay pending until the next flushChars
    // or flush.
    if (byteCount > 0)
      flushBytes();
    int count;
    if ((count = charCount) > 0) {
      int bytesWritten = encoder.getBytes(charBuffer, 0, count, byteBuffer, byteCount);
      byteCount += bytesWritten;
      charCount = 0;
    }
  }

  private void ensureOpen()
  {
    if (closed)
      throw new ObjectDisposedException("StreamWriter");
  }

  @Override
  protected final void disposeIf(boolean disposing)
  {
    // The flush error, or else the close error, is rethrown only after the fields are cleared, so
    // the stream is still closed when flushing fails. closed is set after flush because flush
    // calls ensureOpen.
    RuntimeException ex = null;
    if (!this.closed && disposing
    		&& outputStream != null) {
      try {
        flush();
      } catch (RuntimeException e) {
      	ex = e;
      }
      closed = true;
      try {
        outputStream.close();
      } catch (RuntimeException e) {
      	if (ex == null)
      		ex = e;
      }
    }
    outputStream = null;
    byteBuffer = null;
    encoder = null;
    charBuffer = null;
    if (ex != null)
    	throw ex;
  }

	@Override
	public final void close()
  {
    disposeIf(true);
  }

	public final void setAutoFlush(boolean value)
  {
    autoFlush = value;
    if (autoFlush)
      flush();
  }

	@Override
	public final void writeChars(char[] buffer)
  {
    ensureOpen();
    if (buffer != null)
      appendChars(buffer, 0, buffer.length);
    if (autoFlush)
      flush();
  }

	@Override
	public final void writeBuffer(char[] buffer, int index, int count)
  {
		if (buffer == null)
			throw new ArgumentNullException("buffer");
		if (index < 0)
			throw new ArgumentOutOfRangeException("index", "< 0");
		if (count < 0)
			throw new ArgumentOutOfRangeException("count", "< 0");
		// Compares against length minus count so that index plus count cannot overflow: length 10,
		// index 8 and count 3 fail since 8 > 7.
		if (index > buffer.length - count)
			throw new ArgumentException("index + count > buffer.Length");
    ensureOpen();
    appendChars(buffer, index, count);
    if (autoFlush)
      flush();
  }

	@Override
	public final void writeString(String value)
  {
		ensureOpen();
		if (value != null) {
			int count = value.length();
			// Uses the same chunking as appendChars but reads chars straight from the string; i is
			// the next source index.
			for (int i = 0; count > 0; ) {
				int n = charBuffer.length - charCount;
				if (n == 0) {
					flushChars();
					n = charBuffer.length;
				}
				if (n > count)
					n = count;
				for (int j = 0; j < n; j += 1)
					charBuffer[charCount + j] = value.charAt(j+i);
				count -= n;
				i += n;
				charCount += n;
			}
		}
    if (autoFlush)
      flush();
  }

	@Override
	public final TextCodec result()
	{
		return encoder;
	}

	public final ByteStream getStream()
	{
		return outputStream;
	}

	@Override
	public final void flush()
	{
    ensureOpen();
    flushChars();
    if (byteCount > 0) {
      flushBytes();
      outputStream.flush();
    }
  }

	@Override
	public final void writeChar(char value)
	{
	  ensureOpen();
		if (charCount >= charBuffer.length)
			flushChars();
		charBuffer[charCount++] = value;
		if (autoFlush)
			flush();
	}
}
