/*
 * Adapts a code page to encoder and decoder objects that come from the superclass through
 * getEncoder() and getDecoder(). The public methods check their arguments, then pass counting and
 * conversion to those objects, always with true as the final flag. The methods that return arrays
 * first encode into an oversized scratch buffer, then copy out exactly the bytes that were
 * written.
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.encoding.CodePage;

class Utf8Codec extends CodePage
{
	Utf8Codec(int codePage)
	{
		super(codePage);
	}
	
	// superclass overrides
	
	@Override
	public byte[] encode(char[] chars)
	{
		if(chars == null)
			throw new NullArgumentException("chars");
		
		// The scratch buffer allows six bytes per char; for example, 3 chars get an 18-byte
		// buffer, and if 5 bytes are written, a 5-byte copy is returned. The size is an int
		// product, so more than Integer.MAX_VALUE / 6 chars gives a negative array size.
		byte[] bytes = new byte[chars.length * 6];
		int bc = encodeInto(chars, 0, chars.length, bytes, 0);
		byte[] dest = new byte[bc];
		
		System.arraycopy(bytes, 0, dest, 0, bc);
		return dest;
	}
	
	@Override
	public int getByteCount(char[] chars, int index, int count)
	{
		if(chars == null)
			throw new NullArgumentException("chars");
		if(index < 0 || index > chars.length)
			throw new ArgumentOutOfRangeException("index");
		// An empty range (count 0) passes these checks, including at index == chars.length, and is
		// still handed to the encoder.
		if(count < 0 || count > (chars.length - index))
			throw new ArgumentOutOfRangeException("count");
		
		return getEncoder().encode(chars, index, count, true);
	}
	
	@Override
	public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
	{
		// This method checks no arguments itself, so bad indexes reach the encoder unchanged.
		return getEncoder().encodeInto(chars, charIndex, charCount, bytes, byteIndex, true);
	}
	
	@Override
	public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
	{
		return getDecoder().decodeInto(bytes, byteIndex, byteCount, chars, charIndex, true);
	}
	
	@Override
	public byte[] encodeRange(char[] chars, int charIndex, int charCount)
	{
		if(chars == null)
			throw new NullArgumentException("chars");
		if(charIndex < 0 || charIndex > chars.length)
			throw new ArgumentOutOfRangeException("charIndex");
		if(charCount < 0 || charCount > (chars.length - charIndex))
			throw new ArgumentOutOfRangeException("charCount");
		
		byte[] dest, bytes;
		int bc;
		
		// The output is always written from offset 0, not from charIndex, so the copy below also
		// starts at 0 and takes bc bytes.
		dest = bytes = new byte[charCount * 6];
		bc = encodeInto(chars, charIndex, charCount, bytes, 0);
		
		dest = new byte[bc];
		System.arraycopy(bytes, 0, dest, 0, bc);
		
		return dest;
	}
	
	@Override
	public int getMaxCharCount(int byteCount)
	{
		if(byteCount < 0)
			throw new ArgumentOutOfRangeException("byteCount < 0");
		
		// For example, 10 bytes give 11.
		return byteCount + 1;
	}
	
	@Override
	public int getCharCount(byte[] bytes, int index, int count)
	{
		if(bytes == null)
			throw new app.arrays.NullArgumentException("bytes");
		if(index < 0 || index > bytes.length)
			throw new app.arrays.ArgumentOutOfRangeException("index");
		if(count < 0 || (index + count) > bytes.length)
			throw new ArgumentOutOfRangeException("count");
		
		return getDecoder().decode(bytes, index, count, true);
	}
	
	@Override
	public int getMaxByteCount(int byteCount)
	{
		if(byteCount < 0)
			throw new ArgumentOutOfRangeException("byteCount < 0");
		
		// For example, 10 bytes give (10 + 1) << 2 = 44.
		return (byteCount + 1) << 2; // (byteCount + 1) * 4
	}
}
