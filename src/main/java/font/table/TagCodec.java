/*
 * Converts a table tag between its packed 32-bit form and a four-character string, with the first
 * character in the most significant byte, using the shared CodePage to map between bytes and
 * characters.
 */
package font.table;

import app.arrays.OutOfRangeException;
import app.arrays.encoding.CodePage;

/**
 *  Converts 4-byte table tags between their 32-bit and String forms.
 *
 */
final class TagCodec {
	
	/**
	 * Transforms 32-bit tag into String 
	 * @param tag 32-bit tag
	 * @return String 
	 */
	public static String encodeTag(long tag){
		byte[] data = new byte[4];
		// Only the low 32 bits are kept, and bytes are then taken highest first, so 0x11223344
		// yields 0x11, 0x22, 0x33, 0x44.
		tag &= 0xffffffffL;
		data[0] = (byte) (tag >> 24 & 0xff);
		data[1] = (byte)  (tag >> 16 & 0xff);
		data[2] = (byte)  (tag >> 8 & 0xff);
		data[3] = (byte)  (tag & 0xff);
		return CodePage.getInstance().getString(data);
	}
	
	/**
	 * Transforms String into 32-bit tag
	 * @param tag String of length 4
	 * @return	32-bit tag
	 */
	public static long decodeTag(String tag){
		
		if (tag.length() != 4 )
			throw new OutOfRangeException("Length of tag must be 4", "tag");
		
		byte[] data = CodePage.getInstance().getBytes(tag);
		
		return ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | data[3] & 0xff;
	}
}
