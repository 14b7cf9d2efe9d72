/*
 * Adapts ByteDecoder's entry points to the Transcoder supplied at construction, forwarding each
 * call's arguments unchanged; the delegate holds all decoding state.
 */
package app.runtime.system.text.core.codec.unicode.decoders;

import app.arrays.encoding.ByteDecoder;

public abstract class DelegatingTranscoder extends ByteDecoder
{
	private Transcoder delegate;

	protected DelegatingTranscoder(Transcoder delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public int decode(byte[] bytes, int byteIndex, int byteCount, boolean flush)
	{
		// Only the delegate's count of chars the range would produce is returned; nothing is
		// written.
		return this.delegate.countOutput(bytes, byteIndex, byteCount, flush);
	}

	@Override
	public int decodeChunk(byte[] bytes, int byteIndex, int byteCount)
	{
		// Routed to the delegate's encode with the same byte range.
		return this.delegate.encode(bytes, byteIndex, byteCount);
	}

	@Override
	public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush)
	{
		return this.delegate.decode(bytes, byteIndex, byteCount, chars, charIndex, flush);
	}

	@Override
	public int decodeLoop(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
	{
		// Behaves like decodeInto but always passes flush as false.
		return this.delegate.decode(bytes, byteIndex, byteCount, chars, charIndex, false);
	}

	@Override
	public void flushResult()
	{
		super.flushResult();
		// The base flush runs first, then the delegate is reset so later calls start from its
		// reset state.
		this.delegate.reset();
	}
}
