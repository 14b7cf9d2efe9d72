/*
 * Abstract base for decoders. decode and decodeInto handle the end-of-stream flush and hand the
 * conversion itself to the subclass's decodeChunk and decodeLoop. The decoder keeps a CodecOptions
 * error option, a ReplacementString of '?' by default, and a FallbackBuffer that setReplacement
 * discards and flushResult resets. decodeInto checks its arrays before doing anything, while
 * decode passes its arguments through unchecked.
 */
package app.arrays.encoding;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;

/**
 * Represents a decoder for a specific character encoding. 
 * All members of this class are not thread-safe.
 */
public abstract class ByteDecoder {

	private CodecOptions replacement;
	private FallbackBuffer result;
	
	
	protected ByteDecoder() {
		this.replacement = new ReplacementString();
	}
	
	private static void checkByteRange(byte[] bytes, int index, int count) {
		if(bytes == null)
			throw new NullArgumentException("bytes");
		// The index may equal the length, so an empty array passes here when the count is zero.
		if(index < 0 || bytes.length < index)
			throw new ArgumentOutOfRangeException("byteIndex");
		// Checks that the whole range fits: with length 10, index 8 and count 3, the end is 11,
		// which exceeds 10, so the call is rejected.
		if(count < 0 || bytes.length < index + count)
			throw new ArgumentOutOfRangeException("byteCount");
	}
	
	private static void checkCharRange(char[] chars, int index) {
		if(chars == null)
			throw new NullArgumentException("chars");
		// Only the start index is checked; how many chars fit after it is left to decodeLoop.
		if(index < 0 || chars.length <= index)
			throw new ArgumentOutOfRangeException("charIndex");
	}
	
	/**
	 * Decodes the specified chunk of byte data.
	 * @param bytes The byte array.
	 * @param byteIndex The index of the next byte.
	 * @param byteCount The number of bytes.
	 * @param endChunk Specifies whether the end of the stream was reached.
	 * @return The number of bytes decoded.
	 */
	public int decode(byte[] bytes, int byteIndex, int byteCount, boolean endChunk) {
		// The buffer is flushed before the chunk is decoded, so the final chunk starts from a
		// reset buffer.
		if(endChunk)
			flushResult();
		return decodeChunk(bytes, byteIndex, byteCount);
	}
	
	public abstract int decodeChunk(byte[] bytes, int byteIndex, int byteCount);
	
	/**
	 * Decodes the specified chunk of byte data into the 
	 * specified character array. 
	 * @param bytes The byte array.
	 * @param byteIndex The index of the next byte.
	 * @param byteCount The number of bytes.
	 * @param chars The character array.
	 * @param charIndex The index of the next character.
	 * @param endChunk Specifies whether the end of the stream was reached.
	 * @return The number of bytes decoded.
	 */
	public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean endChunk) {
		checkByteRange(bytes, byteIndex, byteCount);
		checkCharRange(chars, charIndex);
		if(endChunk)
			flushResult();
		return decodeLoop(bytes, byteIndex, byteCount, chars, charIndex);
	}
	
	public abstract int decodeLoop(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);
	/**
	 * Sets the options that the decoder uses to recover from decoding 
	 * errors.
	 * @param replacement An instance of <code>CodecOptions</code> that 
	 * specifies the behavior the decoder will use.
	 */
	public void setReplacement(CodecOptions replacement) {
		if(replacement == null)
			throw new NullArgumentException();
		this.replacement = replacement;
		// Drops any buffer that belonged to the previous option.
		this.result = null;
	}
	
	/**
	 * Clears the result buffer of the current decoder.
	 */
	public void flushResult() {
		if(this.result != null)
			this.result.reset();
	}
}
