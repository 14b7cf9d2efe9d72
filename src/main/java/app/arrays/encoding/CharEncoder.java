/*
 * Abstract base for encoders that turn a char range into bytes, either counting the bytes with
 * encode or writing them into an array with encodeInto. It holds an error action, which defaults
 * to an EncoderFallback, and an optional result buffer. reset drains that buffer so leftover
 * fallback characters are not carried into the next use.
 */
package app.arrays.encoding;

/**
 * 
 * Represents an encoder for a character set. All members of 
 * this class are not thread-safe.
 */
public abstract class CharEncoder {

	private EncoderResult result;
	private CodingErrorAction2 action = new EncoderFallback();
	
	protected CharEncoder() {}
	/**
	 * Resets the current encoder so it can be reused.
	 */
	public void reset() {
		// Does nothing when no buffer is held; otherwise pulls characters until the buffer yields
		// '\0'.
		if(this.result != null)
			this.result.drain();
	}

	/**
	 * Encodes the specified chunk of character data.
	 * @param chars The character array.
	 * @param charIndex The character index.
	 * @param charCount The number of characters to encode.
	 * @param endChunk Specifies whether the end of the stream was reached.
	 * @return The number of bytes encoded.
	 */
	public abstract int encode(char[] chars, int charIndex, int charCount, boolean endChunk);
	
	/**
	 * Encodes the specified chunk of character data to the 
	 * specified byte buffer.
	 * @param chars The character array.
	 * @param charIndex The character index.
	 * @param charCount The number of characters to encode.
	 * @param bytes The byte array.
	 * @param byteIndex The index of a byte.
	 * @param endChunk Specifies whether the end of the stream was reached.
	 * @return The number of bytes encoded.
	 */
	public abstract int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean endChunk);
}
