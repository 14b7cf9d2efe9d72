/*
 * Parses an unsigned value via ValueParser.parseUnsignedLong and narrows it to byte, rejecting
 * anything above 0xFF.
 */
package app.numparse;

import psd.error.OverflowException;

public final class ByteParser
{
	
	public static byte parseByte( final String s , int e , Object invocable ) {
		long val = ValueParser.parseUnsignedLong( s , e , invocable );
		if( val > (long)0xFF ) {
			throw new OverflowException( "Value too large." );
		}
		// Values from 128 to 255 wrap to negative, e.g. 255 becomes -1.
		return (byte)val;
	}
	
	public static byte parseByteDefault( final String s , Object invocable ) {
		return parseByte( s , 0x7 , invocable );
	}
}
