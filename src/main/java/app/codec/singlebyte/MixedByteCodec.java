/*
 * Implements the code-page conversions by delegating to the objects from getEncoder and
 * getDecoder, passing true as their final argument. The array-returning encode and decode validate
 * their arguments and fill a buffer sized by getMaxByteCount or getMaxCharCount through encodeInto
 * or decodeInto. They then copy only the written part into an exactly sized result. The
 * single-argument forms cover the whole array.
 */
package app.codec.singlebyte;

import app.arrays.NullArgumentException;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.encoding.CodePage;

abstract class MixedByteCodec extends CodePage {

	protected MixedByteCodec(int codepage) {
		super(codepage);
	}

	@Override
	public byte[] encode(char[] chars) {
		if(chars == null)
			throw new NullArgumentException("chars");

		return encodeRange(chars,0,chars.length);
	}

	@Override
	public char[] decode(byte[] bytes) {
		if(bytes == null)
			throw new NullArgumentException("bytes");

		return decodeRange(bytes, 0, bytes.length);
	}

	@Override
	public int getByteCount(char[] chars, int charIndex, int charCount) {
		if(chars == null)
			throw new NullArgumentException("chars");
		if(charIndex < 0 || charIndex > chars.length)
			throw new ArgumentOutOfRangeException("index");
		// The count is compared against the remaining length rather than added to charIndex, so
		// large values can't overflow int and slip past the check.
		if(charCount < 0 || charCount > chars.length - charIndex)
			throw new ArgumentOutOfRangeException("count");

		return getEncoder().encode(chars, charIndex, charCount,true);
	}

	@Override
	public int encodeInto(char[] chars, int charIndex, int charCount, byte[] dest, int destIndex) {
		// There are no argument checks here, so the destination must already have room, as encode
		// arranges by sizing its buffer.
		return getEncoder().encodeInto(chars,charIndex,charCount,dest,destIndex,true);
	}

	@Override
	public byte[] encodeRange(char[] chars, int charIndex, int charCount) {
		if(chars == null)
			throw new NullArgumentException("chars");
		if(charIndex < 0 || charIndex > chars.length)
			throw new ArgumentOutOfRangeException("charIndex");
		if(charCount < 0 || charCount > chars.length - charIndex)
			throw new ArgumentOutOfRangeException("charCount");
		byte[] buffer = new byte[getMaxByteCount(charCount)];
		int actual = encodeInto(chars,charIndex,charCount,buffer,0);
		// The buffer is a worst-case size; e.g. if getMaxByteCount allows two bytes per char,
		// three chars get a six-byte buffer and a result that may be only four bytes long.
		byte[] trimmed = new byte[actual];
		System.arraycopy(buffer,0,trimmed,0,actual);
		return trimmed;
	}

	@Override
	public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
		if(bytes == null)
			throw new NullArgumentException("bytes");
		if(byteIndex < 0 || byteIndex > bytes.length)
			throw new ArgumentOutOfRangeException("index");
		if(byteCount < 0 || byteIndex+byteCount > bytes.length)
			throw new ArgumentOutOfRangeException("count");

		return getDecoder().decode(bytes,byteIndex,byteCount,true);
	}

	@Override
	public char[] decodeRange(byte[] bytes, int byteIndex, int byteCount) {
		if(bytes == null)
			throw new NullArgumentException("bytes");
		if(byteIndex < 0 || byteIndex > bytes.length)
			throw new ArgumentOutOfRangeException("byteIndex");
		if(byteCount < 0 || byteIndex + byteCount > bytes.length)
			throw new ArgumentOutOfRangeException("byteCount");
		char[] buffer = new char[getMaxCharCount(byteCount)];
		// The return value of decodeInto is the count actually written, and only that many chars
		// are copied into the result.
		int actual = decodeInto(bytes,byteIndex,byteCount,buffer,0);
		char[] trimmed = new char[actual];
		System.arraycopy(buffer,0,trimmed,0,actual);
		return trimmed;
	}

	@Override
	public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] dest, int destIndex) {
		return getDecoder().decodeInto(bytes,byteIndex,byteCount,dest,destIndex,true);
	}
}
