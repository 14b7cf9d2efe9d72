/*
 * Implements the array-level conversions of TextCodec by validating arguments and delegating to
 * the decoder or encoder returned by newDecoder or newEncoder, always passing true as the final
 * argument, so no state carries from one call to the next. The allocating helpers size a scratch buffer with the maximum-length methods, convert
 * into it, then copy out exactly the count the conversion reported.
 */
package app.charset.singlebyte;

import app.encoding.Decoder;
import app.encoding.Encoder;
import app.encoding.TextCodec;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

abstract class AbstractByteCharCodec extends TextCodec{

	protected AbstractByteCharCodec(int codePage) {
		super(codePage);
	}

	/** A new decoder for each conversion. */
	public abstract Decoder newDecoder();

	/** A new encoder for each conversion. */
	public abstract Encoder newEncoder();
	
	
	@Override
	public int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex) {
		return newDecoder().getChars(bytes, index, count, chars, charIndex, true);
	}
	
	@Override
	public int getCharCount(byte[] bytes, int index, int count) {
		if(bytes == null)
			throw new ArgumentNullException("bytes");

		if(index < 0 || index > bytes.length)
			throw new ArgumentOutOfRangeException("index");

		if(count < 0 || index + count > bytes.length)
			throw new ArgumentOutOfRangeException("count");
		
		return newDecoder().getCharCount(bytes, index, count, true);
	}
	
	@Override
	public int getBytes(char[] chars, int index, int count, byte[] bytes, int byteIndex) {
		return newEncoder().getBytes(chars, index, count, bytes, byteIndex, true);
	}


	@Override
	public int getByteCount(char[] chars, int index, int count) {
		if(chars == null)
			throw new ArgumentNullException("chars");

		if(index < 0 || index > chars.length)
			throw new ArgumentOutOfRangeException("index");

		// Written as a subtraction so that a large index plus count cannot overflow int and slip
		// past the check.
		if(count < 0 || count > chars.length - index)
			throw new ArgumentOutOfRangeException("count");

		return newEncoder().getByteCount(chars, index, count, true);
	}
	
	@Override
	public byte[] getBytes(char[] chars, int charIndex, int charCount) {
		if(chars == null)
			throw new ArgumentNullException("chars");

		if(charIndex < 0 || charIndex > chars.length)
			throw new ArgumentOutOfRangeException("charIndex");

		if(charCount < 0 || charCount > chars.length - charIndex)
			throw new ArgumentOutOfRangeException("charCount");

		// Example: 5 chars get a buffer of getMaxByteCount(5) bytes, and only the first byteCount
		// bytes reported by getBytes are copied into the result.
		byte[] buffer = new byte[getMaxByteCount(charCount)];
		int byteCount = getBytes(chars, charIndex, charCount, buffer, 0);
		byte[] ret = new byte[byteCount];
		System.arraycopy(buffer, 0, ret, 0, byteCount);
		return ret;
	}
	
	@Override
	public char[] getChars(byte[] bytes, int byteIndex, int byteCount) {
		if(bytes == null)
			throw new ArgumentNullException("bytes");

		// Like getCharCount, this accepts byteIndex equal to bytes.length, so an empty
		// array is accepted here when byteCount is 0.
		if(byteIndex < 0 || bytes.length < byteIndex)
			throw new ArgumentOutOfRangeException("byteIndex");

		if(byteCount < 0 || bytes.length < byteIndex + byteCount)
			throw new ArgumentOutOfRangeException("byteCount");

		char[] buffer = new char[getMaxCharCount(byteCount)];
		int charLen = getChars(bytes, byteIndex, byteCount, buffer, 0);
		//Must copy chars[0..charLen] to a new array. Don't just pass buffer somewhere. charLen may be smaller than buffer.length.
		char[] ret = new char[charLen];
		System.arraycopy(buffer, 0, ret, 0, charLen);
		return ret;
	}
	
	@Override
	public byte[] getBytes(char[] chars) {
		if(chars == null)
			throw new ArgumentNullException("chars");

		return getBytes(chars, 0, chars.length);
	}
	
	
	

}
