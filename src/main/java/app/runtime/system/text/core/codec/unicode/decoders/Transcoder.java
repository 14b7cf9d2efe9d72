/*
 * Operations that DelegatingTranscoder forwards to: counting or decoding chars from a byte range,
 * sizing, resetting, and an encode call over the same range.
 */
package app.runtime.system.text.core.codec.unicode.decoders;

public interface Transcoder
{
	int countOutput(final byte[] bytes, final int byteIndex, final int byteCount, final boolean flush);

	int decode(final byte[] bytes, final int byteIndex, final int byteCount, final char[] chars, final int charIndex, final boolean flush);

	int estimateSize(final int n);

	int encode(final byte[] bytes, final int byteIndex, final int byteCount);

	void reset();
}
