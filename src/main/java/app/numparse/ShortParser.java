/*
 * Parses a short under .NET NumberStyles flags through ValueParser; hex text (flag 512) is read as
 * the 16-bit two's complement, so "FFFF" gives -1.
 */
package app.numparse;

import java.math.BigInteger;

public final class ShortParser
{
	public static short parse( final String s , int style , Object provider ) {
		return ValueParser.parseInRange( s , style , provider , BigInteger.valueOf( Short.MIN_VALUE ) ,
				BigInteger.valueOf( Short.MAX_VALUE ) , 16 ).shortValue( );
	}
}
