/*
 * Builds a TextCodec whose public methods check their arguments and then delegate to a freshly
 * built decoder or encoder. Decoding goes through SingleByteDecoder and encoding through
 * MixedByteEncoder, and every delegated call passes true as its last argument. The array-returning
 * getBytes and getChars size a scratch buffer from getMaxByteCount or getMaxCharCount, fill it
 * through the ranged getBytes or getChars, and copy the written prefix into an exact-length result.
 */
package app.charset.singlebyte;

import app.encoding.Decoder;
import app.encoding.Encoder;
import app.encoding.TextCodec;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

	/** 
	 A text codec that decodes with a SingleByteDecoder and encodes with a MixedByteEncoder.
	*/
public class Cp1141Coder extends TextCodec {
	/** 
	 Constructs a new coder for code page 51936.
	*/
	public Cp1141Coder() {
        // Passes 51936 to TextCodec; the class keeps no fields, so every call is independent of
        // earlier ones.
        super(51936);
	}
	
	/** 
	 Assembles a vector of bytes into a character array.
	 	
	 @param bytes array of bytes
	 @param byteIndex offset into bytes at which to start
	 @param byteCount number of bytes to decode
	 @param chars output character array
	 @param charIndex offset into chars at which to store
	 	
	 @returns number of characters written
	*/
	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
		// Does no argument checks of its own and hands the range straight to a new decoder's
		// getChars.
		return createDecoder().getChars(bytes, byteIndex, byteCount, chars, charIndex, true);
	}
	
	/** 
	 Returns the number of Unicode characters produced by decoding a range of bytes in a vector.
	 	
	 @param bytes array of bytes
	 @param index offset into bytes at which to start
	 @param count number of bytes to decode
	 @return number of characters created from decoding bytes
	*/
	@Override
	public int getCharCount(final byte[] bytes, int index, int count) {
		// Checks run in order, so a null array is reported before any range problem.
		if (bytes == null)
			throw new ArgumentNullException("bytes");
		if (index < 0 || index > bytes.length)
			throw new ArgumentOutOfRangeException("index");
		// For example, with a length of 10, an index of 8 and a count of 3, the end 11 exceeds 10
		// and throws.
		if (count < 0 || ((index + count) > bytes.length))
			throw new ArgumentOutOfRangeException("count");
	
		return createDecoder().getCharCount(bytes, index, count, true);
	}
	
	/** 
	 Encodes a range of characters to a vector.
	 	
	 @param chars array of characters
	 @param charIndex offset into chars at which to start
	 @param charCount number of characters to encode
	 @param bytes output byte array
	 @param byteIndex offset into bytes at which to store
	 	
	 @return number of bytes written
	*/
	@Override
	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
		return newEncoder7().getBytes(chars, charIndex, charCount, bytes, byteIndex, true);

	}
	
	/** 
	 The maximum number of characters returned when decoding <c>byteCount</c> bytes.
	 	
	 @param byteCount byte count
	 @return maximum number of characters
	*/
	@Override
	public int getMaxCharCount(int byteCount) {
		if (byteCount < 0)
			throw new ArgumentOutOfRangeException("byteCount");
	
		// The bound is one more than the byte count, so 10 bytes get room for 11 chars in decode's
		// buffer.
		return byteCount + 1;
	}
	
	/** 
	 Returns the number of bytes produced by encoding a range of characters in an array.
	 	
	 @param chars array of characters
	 @param index offset into characters at which to start
	 @param count number of characters to encode
	 @return number of bytes returned by encoding <c>count</c> characters starting at
	  <c>index</c> in array <c>chars</c>
	*/
	@Override
	public int getByteCount(final char[] chars, int index, int count) {
		if (chars == null)
			throw new ArgumentNullException("chars");
		if (index < 0 || index > chars.length)
			throw new ArgumentOutOfRangeException("index");
		// Comparing against chars.length - index avoids computing index + count; with a length of
		// 5 and an index of 5, only a count of 0 passes.
		if (count < 0 || (count > chars.length - index))
			throw new ArgumentOutOfRangeException("count");
	
		// Counts only; the new encoder writes nothing.
		return newEncoder7().getByteCount(chars, index, count, true);
	}
	
	/** 
	 Constructs an Encoder for this encoding.
	 
	 @returns a new encoder
	*/
	public Encoder newEncoder7() {
		// A new MixedByteEncoder per call, so no encoder object is shared between calls.
		return new MixedByteEncoder();
	}
	
	/** 
	 The maximum number of bytes returned when encoding <c>charCount</c> characters.
	 	
	 @param charCount character count
	 @return maximum number of bytes
	*/
	@Override
	public int getMaxByteCount(int charCount) {
		if(charCount < 0)
			throw new ArgumentOutOfRangeException("charCount");
	
		// For example, 3 chars give 8 bytes; an input of 0 still gives 2.
		return (charCount << 1) + 2; // 2*charCount + 2
	}
	
	/** 
	 Assembles a character array into an array of bytes.
	 	
	 @param chars array of characters
	 @param charIndex offset into characters at which to start
	 @param charCount number of characters to encode
	 	
	 @return an array holding the encoded data in bytes.
	*/
	@Override
	public byte[] getBytes(final char[] chars, int charIndex, int charCount)
	{
		if(chars == null)
			throw new ArgumentNullException("chars");
		if(charIndex < 0 || charIndex > chars.length)
			throw new ArgumentOutOfRangeException("charIndex");
		if(charCount < 0 || (charCount > chars.length - charIndex))
			throw new ArgumentOutOfRangeException("charCount");
	
		// Worst-case buffer; its size is the exclusive upper bound that getBytes can write
		// into.
		byte[] bytes = new byte[getMaxByteCount(charCount)];
		
		// charCount is reused to hold the number of bytes written, which sizes the result; if 3
		// chars write 3 bytes into the 8-byte buffer, the result has length 3.
		charCount = getBytes(chars, charIndex, charCount, bytes, 0);
		
		// Shrink output array if necessary
		byte[] result = new byte[charCount]; 
		System.arraycopy(bytes, 0, result, 0, result.length);

		return result;
	}

	/** 
	 Assembles a vector of bytes into a character array.
	 	
	 @param src array of bytes
	 @param index offset into bytes at which to start
	 @param count number of bytes to decode
	 	
	 @return an array holding the decoded data in characters.
	*/

	@Override
	public char[] getChars(byte[] src, int index, int count)
	{
		if (src == null)
			throw new ArgumentNullException("bytes");
		// The index may equal src.length, as in getCharCount, so a zero-length range at the end
		// is accepted.
		if (index < 0 || index > src.length)
			throw new ArgumentOutOfRangeException("byteIndex");
		if (count < 0 || src.length < index + count)
			throw new ArgumentOutOfRangeException("byteCount");
	
		// Holds count + 1 chars, matching getMaxCharCount.
		char[] chars = new char[getMaxCharCount(count)];
		// count is reused to hold the number of chars written, which sizes the trimmed copy below.
		count =  getChars(src, index, count, chars, 0);

		// Shrink output array if necessary
		char[] result = new char[count]; 
		System.arraycopy(chars, 0, result, 0, result.length);
		
		return result;
	}

	/** 
	 Encode a character array into a new array of bytes.
	 
	 @param characters array of characters
	 @return array of bytes encoded from characters
	*/
	@Override
	public byte[] getBytes(final char[] characters)
	{
		// Must come before reading characters.length, which would otherwise throw
		// NullPointerException instead of ArgumentNullException.
		if (characters == null)
			throw new ArgumentNullException("chars");
		
		// Passes the full range, so encode's range checks always pass here.
		return getBytes(characters, 0, characters.length);
	}

	/** 
	 Constructs a Decoder for this encoding.
	 @returns a new decoder
	*/
	@Override
	public Decoder createDecoder() {
		// A new SingleByteDecoder per call; getChars and getCharCount each get their own.
		return new SingleByteDecoder();
	}

}
