/*
 * Parses an unsigned value via UnsignedLongs.parse and returns it as an int, throwing
 * OverflowException above 0xFFFF.
 */
package app.numparse;

import app.array2.UnsignedLongs;
import psd.error.OverflowException;

public final class CharParser
{
	
	public static int parseChar( final String s , int e , Object invocable ) {
		long val = UnsignedLongs.parse( s , e , invocable );
		if( val > (long)0xFFFF ){
			throw new OverflowException( "Value too large." );
		}
		return (int)val;
	}
}
