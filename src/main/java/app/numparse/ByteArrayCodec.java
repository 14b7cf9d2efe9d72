/*
 * Converts primitive numbers to and from byte arrays in either byte order, and formats byte arrays
 * as text. Every read and write goes through writeBits or readBits, whose offset is counted in
 * bits: offset/8 picks the byte and offset%8 the shift, and only big-endian supports a nonzero
 * shift. toFormattedString renders bytes with a HexStyle and a Separator, and can wrap them in an
 * ArrayFormat declaration template.
 */
package app.numparse;

import psd.error.NotImplementedException;

@Deprecated
public final class ByteArrayCodec
{

	/**
	 * destOffset is a bit offset, so 16 starts writing at dest[2]; the return is the byte count,
	 * here 4.
	 */
	public static int writeInt( final int val , final byte[] dest , final int destOffset , final boolean isLittleEndian ) {
		return writeBits( (long)val , dest , destOffset , 4 , isLittleEndian );
	}

	public static int writeDouble( final double val , final byte[] dest , final int destOffset , final boolean isLittleEndian ) {
		return writeBits( Double.doubleToLongBits( val ) , dest , destOffset , 8 , isLittleEndian );
	}

	public static int writeLong( final long val , final byte[] dest , final int destOffset , final boolean isLittleEndian ) {
		return writeBits( val , dest , destOffset , 8 , isLittleEndian );
	}

	/**
	 * Sign extension of a negative short does no harm, because only the low two bytes are written.
	 */
	public static int writeShort( final short val , final byte[] dest , final int destOffset , final boolean isLittleEndian ) {
		return writeBits( (long)val , dest , destOffset , 2 , isLittleEndian );
	}

	public static int writeFloat( final float val , final byte[] dest , final int destOffset , final boolean isLittleEndian ) {
		return writeBits( (long)Float.floatToIntBits( val ) , dest , destOffset , 4 , isLittleEndian );
	}

	/**
	 * The cast keeps only the low 16 bits of the assembled value.
	 */
	public static short readShort( final byte[] src , final int srcOffset , final boolean isLittleEndian ) {
		return (short)readBits( src , srcOffset , 2 , isLittleEndian );
	}

	public static int readInt( final byte[] src , final int srcOffset , final boolean isLittleEndian ) {
		return (int)readBits( src , srcOffset , 4 , isLittleEndian );
	}

	public static long readLong( final byte[] src , final int srcOffset , final boolean isLittleEndian ) {
		return readBits( src , srcOffset , 8 , isLittleEndian );
	}

	/**
	 * Reinterprets the four assembled bytes as IEEE 754 bits rather than converting a numeric
	 * value.
	 */
	public static float readFloat( final byte[] src , final int srcOffset , final boolean isLittleEndian ) {
		return Float.intBitsToFloat( readInt( src , srcOffset , isLittleEndian ) );
	}

	public static double readDouble( final byte[] src , final int srcOffset , final boolean isLittleEndian ) {
		return Double.longBitsToDouble( readLong( src , srcOffset , isLittleEndian ) );
	}

	private static final String[] zeroPadding = {
			"" ,
			"0" ,
			"00" ,
			"000" ,
			"0000" ,
			"00000" ,
			"000000" ,
			"0000000" ,
			"00000000" ,
			"000000000" ,
			"0000000000" ,
			"0000 0000000" ,
			"000000000000" ,
			"0000000000000" ,
			"00000000000000" ,
			"00000000000000" , "0000000000000000" };

	/**
	 * Text placed between consecutive bytes by toFormattedString, never before the first byte.
	 */
	public static enum Separator
	{
		NONE(
				"" ) ,
		SPACE(
				" " ) ,
		DOT(
				"." ) ,
		COMMA(
				"," ) ,
		HYPHEN(
				"-" );

		private Separator( final String _separator ) {
			this.separator = _separator;
		}

		private String separator;

		public final String getSeparator( ) {
			return this.separator;
		}
	}

	/**
	 * Wraps formatted bytes in a declaration: ${0} becomes the byte count, ${1} the bit count and
	 * ${2} the braced list. PLAIN's null template returns the list bare.
	 */
	public static final class ArrayFormat
	{
		private ArrayFormat( final String format ) {
			this.template = format;
		}

		public static final ArrayFormat PLAIN = new ArrayFormat( null );

		public static final ArrayFormat JAVA = new ArrayFormat( "/**\n * ${0} bytes (${1} bits)\n */\n" +
				"private static final byte[] byteArray = ${2};" );

		public static final ArrayFormat CSHARP = new ArrayFormat(
				"//<summary>\n" +
						"// ${0} bytes (${1} bits)\n" +
						"//</summary>\n" +
						"private static readonly byte[] byteArray = new byte[${0}] ${2};" );

		private String template;

		public final String getTemplate( ) {
			return this.template;
		}
	}

	/**
	 * Tokens with no data, compared by identity in toFormattedString to choose how each byte is
	 * printed.
	 */
	public static final class HexStyle
	{
		private HexStyle( ) {
		}

		public final static HexStyle UPPER = new HexStyle( );

		public final static HexStyle PREFIXED = new HexStyle( );

		public final static HexStyle BYTE_CAST = new HexStyle( );

		public final static HexStyle DECIMAL = new HexStyle( );
	}

	/**
	 * Big-endian fills from the last byte backwards while shifting value right, so 0x01020304
	 * written as four bytes gives 01 02 03 04. Little-endian fills forwards and gives 04 03 02 01.
	 */
	private static int writeBits( long value , final byte[] dest , final int destOffset , final int n , final boolean isLittleEndian ) {
		int i = destOffset / 8 , v = destOffset % 8;
		if ( isLittleEndian ) {
			if ( v == 0 ) {
				for ( int pos = 0; pos < n; pos++ , value >>>= 8 ) {
					dest[ i + pos ] = (byte)( value & 0xFF );
				}
				return n;
			} else {
				throw new NotImplementedException( );
			}
		} else {
			if ( v == 0 ) {
				for ( int pos = n - 1; pos >= 0; pos-- , value >>>= 8 ) {
					dest[ i + pos ] = (byte)( value & 0xFF );
				}
				return n;
			} else {
				// Set up masks..
				int sl = ( 8 - v );
				// For a shift v, the top 8-v bits of each value byte go to the low bits of
				// dest[i+pos] and its low v bits to the top of dest[i+pos+1]. ml and mr keep the
				// neighbouring bits, so n+1 bytes are touched; for example, v=3 splits each byte
				// into 5 and 3 bits.
				int sr = 8 - sl;
				byte ml = (byte)( 0xFF << sl );
				byte mr = (byte)( 0xFF >>> sr );
				for ( int pos = n - 1; pos >= 0; pos-- , value >>>= 8 ) {
					dest[ i + pos + 1 ] = (byte)( (byte)( dest[ i + pos + 1 ] & mr ) | ( (byte)( value & 0xFF ) << sl ) );
					dest[ i + pos ] = (byte)( (byte)( dest[ i + pos ] & ml ) | ( ( value & 0xFF ) >> sr ) );
				}
				return n;
			}
		}
	}

	/**
	 * Accumulates n bytes into the low end of a long, most significant first. Little-endian reads
	 * from the highest index down, so src[idx] ends up least significant.
	 */
	private static long readBits( final byte[] src , final int srcOffset , final int n , final boolean isLittleEndian ) {
		long u = 0;
		if ( isLittleEndian ) {
			if ( srcOffset % 8 == 0 ) {
				int idx = srcOffset / 8;
				for ( int i = n - 1; i >= 0; i-- ) {
					u = ( u << 8 ) | ( src[ idx + i ] & 0xff );
				}
				return u;
			} else {
				throw new NotImplementedException( );
			}
		} else {
			int v = srcOffset % 8;
			if ( v == 0 ) {
				int idx = srcOffset / 8;
				for ( int i = 0; i < n; i++ ) {
					u = ( u << 8 ) | ( src[ idx + i ] & 0xff );
				}
				return u;
			} else {
				// Each byte is assembled from the tail of one source byte and the head of the next
				int sl = 8 - v;
				int idx = srcOffset / 8;
				for ( int i = 0; i < n; i++ ) {
					// With v=3, the low 5 bits of one byte become the top of the result byte and
					// the top 3 bits of the next become its bottom. src must hold one byte beyond
					// the n bytes read.
					u = ( u << 8 ) | ( (byte)( src[ idx + i ] << v ) & 0xff ) | ( (byte)( ( src[ idx + i + 1 ] & 0xff ) >> sl ) & 0xff );
				}
				return u;
			}
		}
	}

	/**
	 * Allocates exactly the needed size and writes at bit offset 0; the helpers below follow the
	 * same pattern.
	 */
	public static byte[] longToBytes( final long val , final boolean isLittleEndian ) {
		byte[] data = new byte[ 8 ];
		writeLong( val , data , 0 , isLittleEndian );
		return data;
	}

	public static byte[] intToBytes( final int val , final boolean isLittleEndian ) {
		byte[] data = new byte[ 4 ];
		writeInt( val , data , 0 , isLittleEndian );
		return data;
	}

	public static byte[] shortToBytes( final short val , final boolean isLittleEndian ) {
		byte[] data = new byte[ 2 ];
		writeShort( val , data , 0 , isLittleEndian );
		return data;
	}

	public static byte[] floatToBytes( final float val , final boolean isLittleEndian ) {
		byte[] data = new byte[ 4 ];
		writeFloat( val , data , 0 , isLittleEndian );
		return data;
	}

	public static byte[] doubleToBytes( final double val , final boolean isLittleEndian ) {
		byte[] data = new byte[ 8 ];
		writeDouble( val , data , 0 , isLittleEndian );
		return data;
	}

	public static String toFormattedString( final byte[] bytes , final HexStyle style , final Separator sep , final boolean braces , final ArrayFormat arrayFormat ) {
		// A null array gives the marker text rather than an exception.
		if ( null == bytes ) {
			return "<NULL>";
		}
		StringBuffer buf = new StringBuffer( );

		// The JAVA and CSHARP templates expect an initializer, so they force braces.
		boolean doBraces = braces || ( arrayFormat == ArrayFormat.JAVA ) || ( arrayFormat == ArrayFormat.CSHARP );
		if ( doBraces ) {
			buf.append( "{ " );
		}
		for ( int i = 0; i < bytes.length; i++ ) {
			byte b = bytes[ i ];
			if ( i != 0 ) {
				buf.append( sep.getSeparator( ) );
			}
			// The hex styles print two uppercase digits, padded so 0x0A gives "0A". DECIMAL prints
			// the signed value, so 0xFF gives -1, and any other style prints only separators.
			if ( HexStyle.UPPER == style ) {
				String s = Integer.toHexString( b & 0xFF );
				if ( s.length( ) < 2 ) {
					buf.append( "0" );
				}
				buf.append( s.toUpperCase( ) );
			} else if ( HexStyle.PREFIXED == style ) {
				buf.append( "0x" );
				String s = Integer.toHexString( b & 0xFF );
				if ( s.length( ) < 2 ) {
					buf.append( "0" );
				}
				buf.append( s.toUpperCase( ) );
			} else if ( HexStyle.BYTE_CAST == style ) {
				buf.append( "(byte)0x" );
				String s = Integer.toHexString( b & 0xFF );
				if ( s.length( ) < 2 ) {
					buf.append( "0" );
				}
				buf.append( s.toUpperCase( ) );
			} else if ( HexStyle.DECIMAL == style ) {
				buf.append( Long.toString( b ) );
			}
		}
		if ( doBraces ) {
			buf.append( " }" );
		}

		// arrayFormat must be non-null. For two bytes, a template gets ${0}=2 and ${1}=16.
		String template = arrayFormat.getTemplate( );
		if ( ( null != template ) && !"".equals( template ) ) {
			return
					template
							.replace( "${0}" , "" + bytes.length )
							.replace( "${1}" , "" + ( bytes.length * 8 ) )
							.replace( "${2}" , buf.toString( ) );
		} else {
			return buf.toString( );
		}
	}
}
