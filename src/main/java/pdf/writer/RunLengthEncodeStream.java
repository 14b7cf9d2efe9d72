/*
 * Encrypts the bytes written to it with RC4 under the key given at construction and forwards the
 * output to the wrapped stream, in chunks of at most 4192 bytes. The cipher state runs on across
 * writes, so data may arrive in pieces; single-byte writes reuse a one-byte scratch array and take
 * the same path.
 */
package pdf.writer;

import app.file.ByteStream;

final class RunLengthEncodeStream extends ReadOnlyStream
{
	private final int[] state = new int[256];
	private int i;
	private int j;
	private final byte[] scratch = new byte[1];

	public RunLengthEncodeStream(ByteStream stream, byte[] key,
		int offset, int count)
	{
		super(stream);
		// RC4 key scheduling over key[offset .. offset + count).
		for (int n = 0; n < 256; n++)
		{
			state[n] = n;
		}
		int k = 0;
		for (int n = 0; n < 256; n++)
		{
			k = (k + state[n] + (key[offset + n % count] & 0xFF)) & 0xFF;
			int t = state[n];
			state[n] = state[k];
			state[k] = t;
		}
	}

	@Override
	public final void write(byte[] data, int offset, int count)
	{
		// allocate the smallest scratch buffer possible.
		int n = Math.min(count, 4096 + 96);
		final byte[] buffer = new byte[n];
		// A count of 10000, for example, goes out as chunks of 4192, 4192 and 1616.
		while (count > 0)
		{
			n = Math.min(count, buffer.length);
			for (int p = 0; p < n; p++)
			{
				i = (i + 1) & 0xFF;
				j = (j + state[i]) & 0xFF;
				int t = state[i];
				state[i] = state[j];
				state[j] = t;
				buffer[p] = (byte) (data[offset + p] ^ state[(state[i] + state[j]) & 0xFF]);
			}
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
}
