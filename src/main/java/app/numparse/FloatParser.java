/*
 * Parses text to a double via DateTimeSource.parseDouble and narrows it to float. Finite results
 * that exceed Float.MAX_VALUE by more than threshold are rejected, while infinities pass through.
 */
package app.numparse;

import app.array2.DoubleOps;
import app.array2.Invocable;
import psd.error.OverflowException;

public final class FloatParser
{
	
	private static double threshold = 3.6147112457961776E29;
	
	public static float parseFloat( final String s , int e , Invocable invocable ) {
		double real = DateTimeSource.parseDouble( s , e , invocable );
		// Reject finite values too far beyond the float range
		if( ( Math.abs( real ) - (double)Float.MAX_VALUE ) > threshold && !DoubleOps.isInfinite( real ) ) {
			throw new OverflowException( );
		}
		// Java's narrowing cast rounds any accepted value above Float.MAX_VALUE to the nearest
		// float or to infinity.
		return (float)real;
	}
	
	public static float parseFloatDefault( final String s , Invocable invocable ) {
		double real = DateTimeSource.parseDouble( s , 0xE7 , invocable );
		if( ( Math.abs( real ) - (double)Float.MAX_VALUE ) > threshold && !DoubleOps.isInfinite( real ) ) {
			throw new OverflowException( );
		}
		return (float)real;
	}
}
