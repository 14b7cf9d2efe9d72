/*
 * A WriteStream bound to a ByteStream; its write passes straight to that stream's write.
 */
package app.file;

final class ForwardingWriteStream extends ByteStream.WriteStream
{
	private ByteStream target;

	ForwardingWriteStream(ByteStream stream)
	{
		stream.super();
		target = stream;
	}

	@Override public final void write(byte[] buffer, int offset, int count)
	{
		target.write(buffer, offset, count);
	}
}
