/*
 * Holds one PDF number as a double and carries the codec that writes it to bytes and reads it back
 * from a buffer or a stream. Writing prints whole values as integers and other values through an
 * F20 format that PdfUtils.trimChar then trims. Reading adds up digits, notes a decimal point and
 * a sign, and divides at the end. readPrefix first parses the given buffer. If that fails while
 * the first byte still looks numeric, it falls back to a factory encoder that reads the stream
 * into the new object.
 */
package app.codec.number;

import app.arrays.TypeInfo;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EndOfStreamException;
import codec.state.Element2;
import codec.state.NodeEncoder;
import app.collect.Types;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import pdf.factory.PdfObjectFactory;
import pdf.graphics.PdfUtils;

/** 数字对象类型 PdfNumber 的实现类，以 double 保存数值。
*/
public final class NumberValue extends AbstractNode implements PdfNumber, Element2
{
/**
 * One shared type descriptor, looked up from the NumberCodec class, is returned by getHeader for
 * every instance.
 */
private static TypeInfo typeInfo = Types.typeOf(NumberCodec.class);

/** 浮点数(double)中存储的数值。<br>
*/ private double value;

	public NumberValue() {
		this(0d);
	}

    /**
     * @param i double value
     */
    public NumberValue(double i)
	{
		value = i;
	}

	public static double valueOf(NumberValue i)
	{
		return i.value;
	}

	@Override
	public final double doubleValue() {
		return value;
	}
	@Override
	public final long getLong() {
		// The cast truncates toward zero, so -2.7 gives -2.
		return (long)value;
	}



@Override
public final NodeEncoder getEncoder() { return new NumberCodec(); }

    @Override
    public final TypeInfo getHeader()
                                              {
        return typeInfo;
    }




@Override
public final long getLongValue     ()
	{
		return (long)value;
	}
@Override
public final int  intValue     ()
	{
		return (int)value;
	}

/** 获取此对象的 Java 数值。
	@return 对象的值 double 数值。
	*/
	@Override
	public final Object getValue() {
		return Double.valueOf(value);
	}

@Override
public final int  typeCode()
	{
		return 10;
	}






	@Override
	protected final PdfObject createEmpty()
	{
		// The factory builds the object from the current value.
		return PdfObjectFactory.createNumber(value);
	}



    static class NumberCodec implements NodeEncoder
    {
	private NumberCodec() {}

	// Twenty fixed decimals with a '.' separator whatever the locale; values a PDF number cannot
	// hold (NaN, infinities) are written as 0.
	private static String fixed20(double value)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
			return "0";
		return java.math.BigDecimal.valueOf(value).setScale(20, java.math.RoundingMode.HALF_EVEN).toPlainString();
	}

	private static void writeNumber(ByteWriter stm, PdfObject i, boolean computeLengths, long[] index)
	{
		String s;
		// The value is cast to int and compared with the original, and equality means it is whole
		// and fits an int. For example, 3.0 writes "3", while 3.5 or 5e9 go through the F20
		// format.
		int val=(int)(((NumberValue)i).value);
		if( val == ((NumberValue)i).value )
			s = String.valueOf( val );
		else
		{
			s = PdfUtils.trimChar( fixed20( ((NumberValue)i).value ), ((char)0x30) );
		}
		// Only in length mode is the writer position stored in index[0]. It is taken just before
		// the text is written, so it marks where the number starts.
		if( computeLengths )
			index[0] = stm.getPosition();
		stm.writeString( s );

	}

	/** 从 buf 开头解析数字，数值与已读长度经数组返回；已读部分字节且未读到末尾时返回 true。 */
	public static boolean parseDouble( byte[] buf, double[] valueHolder, int[] indexHolder)
	{
		int ch;
		double div=1.0;
		boolean isdiv=false;
		valueHolder[0]=0.0;
		indexHolder[0] = 0;
		boolean minus = false;
		// The scan continues while bytes are digits, '.', '-' or '+', and a zero byte or any other
		// byte stops it. Digits are gathered as if there were no point, and div grows tenfold for
		// each digit after the point. For example, "-12.5" gives 125 with div 10 and minus set, so
		// the value is -12.5 and the length is 5.
		while( indexHolder[0]<buf.length &&
			((ch=((char)(buf[indexHolder[0]]&0xFF)))!=0
			    && ((ch>=((char)(0x30)) && ch<=((char)(0x39))) || ch == '.' || ch == '-' || ch=='+')
				)
			 )
		{
			ch = ((char)(buf[indexHolder[0]]&0xFF));
			{
				if(ch>=((char)(0x30)) && ch<=((char)(0x39)))
				{

					valueHolder[0] *= 10;
					valueHolder[0] += ((char)(ch)) - ((char)(0x30));
					if(isdiv)
						div *= 10;

				}
				else if( ch == '.' )
					isdiv=true;
				else if( ch == '-' )
					minus = true;
				else if( ch == '+' )
					minus = false;
				else
					break;

				indexHolder[0] ++;
			}
		}
		if( minus)
		{
			valueHolder[0] = -valueHolder[0];
		}
		valueHolder[0] /= div;
		// Returns true only when at least one byte was read and the scan stopped before the end of
		// buf. A number that runs to the end of the buffer returns false, so readPrefix falls back
		// to the stream path.
		return indexHolder[0] > 0 && indexHolder[0] < buf.length;
	}

	@Override
	public void writeWithLengths(ByteWriter stm, PdfObject i, long[] index)
	{
		// index[0] is zeroed first, then writeNumber overwrites it with the start position.
		index[0] = 0;
		writeNumber( stm, i, true, index);
	}
	@Override
	public void write(ByteWriter stm, PdfObject i)
	{
		long[] index=new long[]{0};
		writeNumber( stm, i, false, index);
	}

	/** 从流开头读取数字并存入 ret[0]；流提前结束且尚未读到非零数值时不作设置。 */
	@Override
	public void writeTokens(ByteReader ps, PdfObject[] ret)
	{
	int ch;
	double value = 0.0d;
	double div=1.0;
	boolean isdiv=false;
	boolean minus = false;
	try
	{
		ps.reset();
		while( !ps.isEof() )
		{
			ch=ps.readChar();
			if(ch>=((char)(0x30)) && ch<=((char)(0x39)))
			{

				value *= 10;
				value += ((char)(ch)) - ((char)(0x30));
				if(isdiv)
					div *= 10;

			}
			else if( ch == '.' )
				isdiv=true;
			else if( ch == '-' )
				minus = true;
			else if( ch == '+' )
				minus = false;
			else
			{
				// Steps back one byte so the terminating character is left for the next reader.
				ps.seek(-1L,1);
				break;
			}
		}
    }
	catch (EndOfStreamException ex)
	{
		// At end of stream a zero value leaves ret[0] untouched, while a nonzero value falls
		// through to sign, scaling and storing.
		if (value == 0.0)
			return;
	}
	if( minus )
		value = -value;
	value /= div;
	((NumberValue)ret[0]).value = value;

	}
    }




	/**
	 * Returns the same code, 10, as typeCode.
	 */
	@Override
	public final int getType2() {return 10;}
    /** 设置此对象的 Java 数值。
	@param val 要设置的数值。
	*/
	@Override
	public final void setValue(Object val) {value = ((Double)val).doubleValue();notifyParent(true);}
    /** 获取此对象 Java 数值的字串表示。
	*/
	@Override
	public final String toString()
	{




		// Uses at most ten fractional digits, unlike the F20 form used when writing.
		if (Double.isNaN(value) || Double.isInfinite(value))
			return "0";
		return java.math.BigDecimal.valueOf(value).setScale(10, java.math.RoundingMode.HALF_EVEN)
				.stripTrailingZeros().toPlainString();
	}

@Override
public final boolean accepts(byte[] buf)
	{
		// Only buf[0] is checked, so an empty array throws.
		char ch = (char)(buf[0]&0xFF);
		return ch>='0' && ch<='9' || ch == '.' || ch == '-' || ch == '+';
	}
	@Override
	public final boolean acceptsReader(ByteReader ps){
		// The peeked byte is wrapped in a one-byte array so the same test as accepts applies.
		byte[] buf=new byte[]{ps.peekByte()};
		return accepts(buf);
	}
	@Override
	public final boolean readPrefix(byte[] data, ByteReader ps, PdfObject[] ret)
	{
		// ret[0] is cleared first, so a false return leaves no object behind.
		ret[0] = null;
			NumberCodec exReader = new NumberCodec();
			double[] value = new double[]{0 };
			int[] len = new int[]{0};
			boolean fin =  NumberCodec.parseDouble(data,value,len);
			double dval = value[0];
			int dlen = len[0];
			if( fin )
			{
				ret[0] = createInstance();
				((NumberValue)ret[0]).value = dval;
				// Advances the stream past the bytes that parseDouble consumed.
				ps.seek(dlen,1);
				return true;
			}
			else if( accepts(data) )
			{
				// Fallback when the buffer alone could not settle the number: the encoder reads
				// the stream and stores the value into the fresh object in ret[0].
				NodeEncoder exWriter = PdfObjectFactory.createEncoder();
				ret[0] = createInstance();
				exWriter.writeTokens(ps,ret);
				return true;
			}
		return false;
	}


}
