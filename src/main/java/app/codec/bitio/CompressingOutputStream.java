/*
 * Compresses bytes written to it and forwards the compressed output to another ByteStream. Each
 * write feeds the caller's array to a lazily created DeflateBuffer and drains its output in
 * bufferSize-byte chunks until the input is consumed. close then drains the remaining data with
 * the finishing flag and, when useChecksum is set, appends a Crc32 trailer. Reading, seeking and
 * position calls throw NotImplementedException, while length, flush and capability queries go to
 * the wrapped stream.
 */
package app.codec.bitio;

import app.lib.core.internal.failures.IndexFailure;
import app.lib.core.internal.failures.ValueFailure;
import app.core.lib.common.threads.ThreadFlag;
import app.geometry.ByteConverter;
import app.array2.StringUtils2;
import app.file.ByteStream;
import psd.error.NotImplementedException;

public class CompressingOutputStream extends ByteStream
{
	private boolean finished;
	private byte[] buffer;
	private DeflateBuffer deflater;
	/**
	 * Size of the single output chunk that ensureBuffer allocates on first use and reuses for
	 * every deflate call.
	 */
	private int bufferSize= 8192;
	private ByteStream out;
	private final boolean closeOut;
	private final int level;
	private final boolean useChecksum;
	/**
	 * Created only when useChecksum is true; write and close test for it before use.
	 */
	private  Crc32 checksum;
	
	public CompressingOutputStream(final ByteStream out, int level, boolean useChecksum, boolean closeOut)
	{
		this.out= out;
		this.closeOut= closeOut;
		this.level= level;
		this.useChecksum= useChecksum;
		if (useChecksum) this.checksum= new Crc32();
	}
	
	private byte[] ensureBuffer()
	{
		if (this.buffer == null)
		{
			this.buffer = new byte[this.bufferSize];
		}
		return this.buffer;
	}
	
	@Override
	public void setLength(long value)
	{
		out.setLength(value);
	}
	
	@Override
	public void flush()
	{
		out.flush();
	}

	@Override
	public boolean canWrite() 
	{
		return out.canWrite();
	}

	@Override
	public long length3() 
	{
		return out.length3();
	}
	
	@Override
	public void close()
	{
		if (this.out == null)
			return;
		try
		{
			// If nothing non-empty was ever written, no deflater exists, so close writes neither
			// compressed data nor a trailer.
			if (this.deflater != null)
			{
				boolean eof;
				do
				{
					this.deflater.writeBuffer= this.ensureBuffer();
					this.deflater.inOffset= 0;
					this.deflater.remainingIn= this.buffer.length;
					int rc= this.deflater.deflate(true);
					if (rc == 1 || rc == 0)
					{
						if (this.buffer.length - this.deflater.remainingIn > 0)
							this.out.write(this.buffer, 0, this.buffer.length - this.deflater.remainingIn);
						// The loop stops once the deflater has no input left and did not fill the
						// buffer, since a full buffer may mean more output is pending. For
						// example, 300 output bytes in the 8192-byte buffer leave remainingIn at
						// 7892, so 300 bytes are written and the loop ends.
						eof= this.deflater.available == 0 && this.deflater.remainingIn != 0;
					}
					else
					{
						throw new ValueFailure(StringUtils2.formatInvariant("deflating error."));
					}
				} while (!eof);
				this.flush();
				if (this.useChecksum)
				{
					// trailer: checksum value followed by the byte count, 4 bytes each
					byte[] hash;
					int val= this.checksum.getValue();
					hash= ByteConverter.intToBytes(val);
					this.out.write(hash, 0, 4);
					long count= this.checksum.getByteCount();
					// Only the low 32 bits of the byte count are written.
					val= (int) count;
					hash= ByteConverter.intToBytes(val);
					this.out.write(hash, 0, 4);
				}
			}
		}
		finally
		{
			if (deflater != null)
			{
				deflater.end();
				deflater= null;
			}
			if (this.closeOut) this.out.close();
			// Clearing out makes any later close return at once at the null check.
			out = null;
		}
	}
	
	@Override
	public void write(byte[] buf, int offset, int count)
	{
		if (this.checksum != null)
		{
			// The checksum is updated with the raw uncompressed input before the empty-write
			// return, so it covers exactly the bytes callers passed in.
			this.checksum.update(buf, offset, count);
		}
		if (count == 0) return;
		 ThreadFlag tf = ThreadFlag.current();
		if (this.deflater == null)
		{
			// Created on the first non-empty write with strategy 0 and the configured level, then
			// reused for the rest of the stream.
			this.deflater= new DeflateBuffer();
			deflater.strategy =  0;
			this.deflater.reset(this.level, this.useChecksum);
		}
		deflater.readBuffer= buf;
		deflater.readOffset= offset;
		deflater.available= count;
		
		boolean eof;
		do
		{
			 // The interruption flag of the current thread is checked once per output chunk, so a
			 // long write can be stopped between chunks.
			 if(tf != null && tf.isFlag())
				 throw new IndexFailure("The operation has been interrupted.") ;
			deflater.writeBuffer= ensureBuffer();
			deflater.inOffset= 0;
			deflater.remainingIn= buffer.length;
			int rc= deflater.deflate(false);
			if(rc == 0 || rc == 1)
			{
				out.write(buffer, 0, buffer.length - deflater.remainingIn);
				eof = deflater.available == 0 && deflater.remainingIn != 0;
			}
			else
			{
				throw new ValueFailure("deflating error ");
			}
		} while (!eof);
	}
	
	@Override
	public long seek(long pos, int origin)
	{
		throw new NotImplementedException();
	}

	@Override
	public boolean canSeek() 
	{
		return out.canSeek();
	}

	@Override
	public int readBytes(byte[] buf, int offset, int size) 
	{
		throw new NotImplementedException();
	}

	@Override
	public long position2() 
	{
		throw new NotImplementedException();
	}

	@Override
	public boolean canRead() 
	{
		return this.out.canRead();
	}

	@Override
	protected void release(boolean disposing)
	{
		// The finished flag lets release run close at most once, however many times disposal is
		// triggered.
		if (!finished)
		{
			if (disposing && this.out != null)
			{
				this.close();
			}
			finished= true;
		}
	}

	@Override
	public void setPosition(long pos) 
	{
		throw new NotImplementedException();
	}
} /* !Class CompressingOutputStream ! */
