/*
 * Encodes chars through a shared table that stores two bytes per char, and writes one or two
 * output bytes for each char. encode only counts bytes: it runs encodeInto against a discarded
 * buffer.
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.encoding.CharEncoder;

final class TableEncoder extends CharEncoder
{
	/**
	 * Each char c owns the pair at indexes 2c and 2c + 1; for example, c = 65 reads indexes 130
	 * and 131.
	 */
	private CodeTable tables = CodeTable.DEFAULT;
	
	@Override
	public final int encode(char[] chars, int index, int count, boolean flush)
	{
		// The scratch buffer holds 2 * count + 2 bytes, which is enough because no char writes
		// more than two.
		return encodeInto(chars, index, count, new byte[(count << 1) + 2], 0, flush);
	}
	
	@Override
	public final int encodeInto(char[] chars, int index, int count, byte[] bytes, int byteIndex, boolean flush)
	{
		if(chars == null)
			throw new NullArgumentException("chars");
		if(bytes == null)
			throw new NullArgumentException("bytes");
		if(index < 0 || index > chars.length)
			throw new ArgumentOutOfRangeException("charIndex");
		if(count < 0 || count > (chars.length - index))
			throw new ArgumentOutOfRangeException("charCount");
		if(byteIndex < 0 || byteIndex > bytes.length)
			throw new ArgumentOutOfRangeException("byteIndex");
		
		byte b0, b1;
		int len;
		byte[] arr;
		int i = index;
		int j = count + index;
		int k = byteIndex;
		
		for(; i < j; i++)
		{
			char c = chars[i];
			// two table bytes per char; a zero lead byte means a single-byte encoding
			b0 = tables.charToBytes[c << 1];
			b1 = tables.charToBytes[(c << 1) + 1];
			
			// A lead byte of zero means the char writes only b1, so the count grows by one or by
			// two per char.
			arr = (b0 != 0) ? (new byte[] { b0, b1 }) : (new byte[] { b1 });
			len = arr.length;
			
			for(int l = 0; l < len; l++)
				bytes[k++] = arr[l];
		}
		
		// Flushing resets the encoder only after every char in the range has been written.
		if(flush)
			reset();
		
		// Nothing checks that bytes has room past byteIndex, so a short output array throws
		// ArrayIndexOutOfBoundsException partway through writing.
		return k - byteIndex;
	}
}
