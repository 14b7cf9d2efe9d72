/*
 * Passes bytes written to it through a ByteEncoder and forwards the output to the wrapped stream,
 * in chunks of at most 4192 bytes; single-byte writes reuse a one-byte scratch array and take the
 * same path.
 */
package pdf.writer;

import static app.array2.MathOps.minInt;

import app.file.ByteStream;
import app.lib.core.doc.render.engine.codec.ByteEncoder;

final class RunLengthEncodeStream extends ReadOnlyStream
{
	public RunLengthEncodeStream(ByteStream stream, byte[] data, 
		int offset, int count)
	{
		super(stream);
		encoder.setInput(data, 0, count);
	}

	@Override 
	public final void write(byte[] data, int offset, int count)
	{
		// allocate the smallest scratch buffer possible.
		int n = minInt(count, 4096 + 96);
		final byte[] buffer = new byte[n];

		// A count of 10000, for example, goes out as chunks of 4192, 4192 and 1616.
		while (count > 0)
		{
			n = minInt(count, buffer.length);
			encoder.encode(data, offset, n, buffer, 0);
			delegate.write(buffer, 0, n);
			count -= n;
			offset += n;
		}
	}
    	
	@Override 
	public final void writeByte(final byte b) 
	{
		scratch[0] = b;
        write(scratch, 0, 1);
	}

	private final byte[] scratch = new byte[1];
	private final ByteEncoder encoder = new ByteEncoder();
}
