/*
 * Sends the bytes of an asynchronous write to the owning stream's synchronous write.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

/**
 * Write operation that forwards its bytes to the owning stream.
 */
final class StreamWriteAdapter extends AsyncStream.WriteStreamBase {
	private AsyncStream target;

	StreamWriteAdapter(AsyncStream target) {
		// The inner superclass needs target as its enclosing instance; the byte argument selects
		// the non-private constructor.
		target.super((byte) 0);
		this.target = target;
	}

	@Override
	public final void writeBytes(byte[] buffer, int offset, int count) {
		target.write(buffer, offset, count);
	}
}
