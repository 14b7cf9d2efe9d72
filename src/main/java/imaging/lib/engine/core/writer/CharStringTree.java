/*
 * Lets a subclass encode content into an intermediate stream, then copies that stream to the
 * output stream given at construction. write creates the intermediate stream if none exists, calls
 * encode, copies from position 0 in 64 KiB chunks, and then closes the stream, drops the output
 * reference and deletes any temporary file. Because the output is cleared, each instance serves a
 * single write.
 */
package imaging.lib.engine.core.writer;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FileStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamIoException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** Encodes content into an intermediate stream, which is backed by a temporary file or by memory, and copies the
 * result to an output stream.
 */
public abstract class CharStringTree
{
	/**
	 * Intermediate stream; when it is null, write creates one backed by tempFile if that is set,
	 * or by memory otherwise.
	 */
	private AsyncStream input;
	private String tempFile;
	private OutputStream output;
	/** Writes the contents of the input stream to the output stream given to the constructor. Also, it clears the
	 * internal resources after writing is complete, including closing the input stream and potentially deleting
	 * temporary files.
	 */
	public final void write()
	{
		AsyncStream source = this.input;
		if (source == null)
		{
			if (this.tempFile != null)
			{
				source = new FileStream(this.tempFile, 2, 3, 3);
			}
			else
			{
				source = new ByteArrayBuffer();
			}
			this.input = source;
		}
		try
		{
			this.encode(source);
			OutputStream buffer = this.output;
			if (source == null)
			{
				throw new NullPointerException("srcStream");
			}
			if (buffer == null)
			{
				throw new NullPointerException("dstStream");
			}
			// The length is recorded before rewinding, so after the copy the position is set to
			// the end of the encoded data.
			long oldpos = source.getLength();
			source.setPosition(0L);
			byte[] buff = new byte[65536];
			while (true)
			{
				// A read count of 0 ends the copy, and each chunk of up to 65536 bytes is
				// forwarded unchanged.
				int r = source.read(buff, 0, 65536);
				if (r == 0)
				{
					break;
				}
				try
				{
					buffer.write(buff, 0, r);
				}
				catch (IOException E)
				{
					// An IOException from the output stream is rethrown as StreamIoException with
					// the original as its cause.
					throw new StreamIoException("exception", E);
				}
			}
			source.setPosition(oldpos);
		}
		finally
		{
			// These steps run even when encode or the copy throws, so the stream is always closed
			// and the output reference released.
			source.closeStream();
			this.output = null;
			// The temporary file is deleted only when the path names an existing regular file.
			if (this.tempFile != null)
			{
				File obj = new File(this.tempFile);
				if (obj.isFile() && obj.exists())
				{
					obj.delete();
				}
			}
		}
	}

	/** Writes the encoded content into the given stream; implemented by subclasses. */
	public abstract void encode(AsyncStream stream);
	public CharStringTree(OutputStream obj)
	{
		this.output = obj;
	}
}
