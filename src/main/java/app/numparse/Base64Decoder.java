/*
 * Decodes Base64 text into bytes through a reverse lookup table built at class load. Characters
 * outside the alphabet are skipped, and each four valid characters are packed into 24 bits and
 * split into up to three bytes.
 */
package app.numparse;

import java.util.Arrays;

public final class Base64Decoder
{
	
	private static final char[] alphabet = 
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	
	/**
	 * Maps char codes below 256 to their 6-bit values, or to -1 for characters that decode skips.
	 */
	private static final int[] reverseIndex = new int[ 0x100 ];
	static	{
		Arrays.fill( reverseIndex , -1 );
		for ( int i = 0, pl = alphabet.length; i < pl; i++ ) {
			reverseIndex[ alphabet[ i ] ] = i;
		}
		// '=' maps to 0, so padding counts as a valid character and adds only zero bits.
		reverseIndex[ '=' ] = 0;
	}
	
	private static int reverseValue( final char c ) {
		return c < reverseIndex.length ? reverseIndex[ c ] : -1;
	}
	
	public static final byte[ ] decode( final String text ) {
		// Null and empty input both give an empty array.
		int textLength = (null != text ? text.length() : 0);
		if ( 0 == textLength ) {
			return (new byte[ 0 ]);
		}
		
		int nrInvalidChars = 0;
		for ( int i = 0; i < textLength; i++ ) {
			if ( reverseValue( text.charAt( i ) ) < 0 ) {
				nrInvalidChars++;
			}
		}
		
		int validLength = textLength - nrInvalidChars;
		// String data is invalid if its length is not a multiple of 4
		if ( validLength % 4 != 0 ) {
			return null;
		}
		
		// Count trailing padding '='
		int padding = 0;
		while ( textLength > 1 && reverseValue( text.charAt( --textLength ) ) <= 0 ) {
			if ( text.charAt( textLength ) == '=' ) {
				padding++;
			}
		}
		
		// Convert the Base 64 String back into bytes.
		
		byte[] result = new byte[ ( ( validLength * 6 ) >> 3 ) - padding ];
		// The result size is 6 bits per valid character, less the padding: "TWE=" gives (24>>3)-1
		// = 2 bytes.
		int written = 0;
		
		// Process 4 character blocks
		for ( int pos = 0; written < result.length; written++ ) {
			int accumulator = 0;
			for ( int bits = 0; bits < 4; pos++ ) {
				int charValue = reverseValue( text.charAt( pos ) );
				if ( charValue >= 0 ) {
					// The first valid character of a group lands in bits 18-23 and the fourth in
					// bits 0-5; skipped characters don't advance bits.
					accumulator |= charValue << ( 3 - bits++ ) * 6;
				}
			}
			
			// Stopping once the result is full lets a padded final group emit only one or two
			// bytes.
			result[ written++ ] = (byte) ( accumulator >> 16 );
			if ( written < result.length ) {
				result[ written++ ] = (byte) ( accumulator >> 8 );
				if ( written < result.length ) {
					result[ written ] = (byte) accumulator;
				}
			}
			
		}
		
		return result;
	}
}
