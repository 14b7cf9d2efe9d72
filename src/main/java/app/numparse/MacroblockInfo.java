/*
 * Parses an int via ValueParser.parseInt and narrows it to byte, throwing OverflowException outside
 * the range that the flags select.
 */
package app.numparse;

import psd.error.OverflowException;

public final class MacroblockInfo
{
	
	public static byte parseSignedByte( final String s , int e , Object invocable ) {
		int val = ValueParser.parseInt( s , e , invocable );
		// Flag 0x200 selects the unsigned range 0..255
		if( ( e & 0x200 ) != 0 ) {
			if( val >= 0 && val <= 0xFF ) {
				// In the unsigned range, 200 becomes -56 as a byte.
				return (byte)val;
			}
		} else {
			if( val <= Byte.MAX_VALUE && val >= Byte.MIN_VALUE ) {
				return (byte)val;
			}
		}
		throw new OverflowException( "Value too large or too small." );
	}
}
