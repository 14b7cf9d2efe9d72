/*
 * Connects whole-array encode and decode calls to encoder and decoder objects created fresh for
 * each call. The range-checked array methods either ask getEncoder or getDecoder for a new
 * encoder or decoder and delegate to it, or they allocate a worst-case buffer from
 * getMaxByteCount or getMaxCharCount. They then fill that buffer through encodeInto or decodeInto
 * and copy out only the used prefix. Because every call builds its own encoder or decoder and
 * always passes true, no conversion state carries from one call to the next. The EUC-JP code
 * table is absent, so getEncoder and getDecoder fail with "No data is available for encoding".
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.encoding.ByteDecoder;
import app.arrays.encoding.CharEncoder;
import app.arrays.encoding.CodePage;

public class EucJpCodec extends CodePage
{
	public EucJpCodec()
	{
		super(51932);
	}

	@Override
	public byte[] encode(char[] chars)
	{
		if (chars == null) throw new NullArgumentException("chars");
		
		// The null check above must come before chars.length is read here; the three-argument
		// overload then validates the range again.
		return this.encodeRange(chars, 0, chars.length);	
	}

	@Override
	public int getByteCount(char[] chars, int index, int count)
	{
		if (chars == null) throw new NullArgumentException("chars");
		if (index < 0 || index > chars.length) throw new ArgumentOutOfRangeException("index");
		if (count < 0 || count > chars.length - index) throw new ArgumentOutOfRangeException("count");
		
		CharEncoder encoder = this.getEncoder();
		
		// The size is whatever encode on a fresh encoder returns for this range with true as the
		// last argument.
		return encoder.encode(chars, index, count, true);
	}

	@Override
	public int encodeInto(char[] chars, int byteIndex, int byteCount, byte[] bytes, int charIndex)
	{
		CharEncoder encoder = this.getEncoder();
		
		// No range checks happen here; arguments go to the encoder in the order received, with
		// byteIndex and byteCount describing the char range and charIndex the start position in
		// bytes.
		return encoder.encodeInto(chars, byteIndex, byteCount, bytes, charIndex, true);
	}

	@Override
	public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
	{
		ByteDecoder decoder = this.getDecoder();
		
		return decoder.decodeInto(bytes, byteIndex, byteCount, chars, charIndex, true);
	}

	@Override
	public char[] decode(byte[] bytes)
	{
		if (bytes == null) throw new NullArgumentException("bytes");
		
		return this.decodeRange(bytes, 0, bytes.length);
	}

	@Override
	public byte[] encodeRange(char[] chars, int index, int count)
	{
		if (chars == null) throw new NullArgumentException("chars");
		if (index < 0 || index > chars.length) throw new ArgumentOutOfRangeException("charIndex");
		if (count < 0 || count > chars.length - index) throw new ArgumentOutOfRangeException("charCount");
		
		// Sized for the worst case so encodeInto has room; an empty range still allocates 2 bytes,
		// and the copy below trims the result to exactly bytesUsed.
		byte[] tbstr = new byte[this.getMaxByteCount(count)];
		int bytesUsed = this.encodeInto(chars, index, count, tbstr, 0);
		
		byte[] bstr = new byte[bytesUsed];
		System.arraycopy(tbstr, 0, bstr, 0, bytesUsed);
		
		return bstr;
	}

	@Override
	public int getMaxByteCount(int charCount)
	{
		if (charCount < 0) throw new ArgumentOutOfRangeException("charCount");
		
		// Two bytes per char plus two; 3 chars give (3 << 1) + 2 = 8.
		return ((charCount) << 1) + 2;
	}

	@Override
	public int getMaxCharCount(int byteCount)
	{
		if (byteCount < 0) throw new ArgumentOutOfRangeException("byteCount");
		
		// One char per byte plus one; 5 bytes give 6.
		return byteCount + 1;
	}

	@Override
	public ByteDecoder getDecoder()
	{
		throw new app.arrays.UnsupportedMethodException(app.arrays.StringHelper.formatMessage("No data is available for encoding {0}.", getCodePage()));
	}

	@Override
	public int getCharCount(byte[] bytes, int index, int count)
	{
		if (bytes == null) throw new NullArgumentException("bytes");
		if (index < 0 || index > bytes.length) throw new ArgumentOutOfRangeException("index");
		if (count < 0 || index + count > bytes.length) throw new ArgumentOutOfRangeException("count");
		
		ByteDecoder decoder = this.getDecoder();
		
		return decoder.decode(bytes, index, count, true);
	}

	@Override
	public char[] decodeRange(byte[] bytes, int byteIndex, int byteCount)
	{
		if (bytes == null) throw new NullArgumentException("bytes");
		if (byteIndex < 0 || bytes.length < byteIndex) throw new ArgumentOutOfRangeException("byteIndex");
		if (byteCount < 0 || bytes.length < byteIndex + byteCount) throw new ArgumentOutOfRangeException("byteCount");
		
		// Follows the same pattern as encode: take a buffer sized by getMaxCharCount, fill it with
		// decodeInto, then copy it down to charsUsed.
		char[] tcstr = new char[this.getMaxCharCount(byteCount)];
		int charsUsed = this.decodeInto(bytes, byteIndex, byteCount, tcstr, 0);
		
		char[] cstr = new char[charsUsed];
		System.arraycopy(tcstr, 0, cstr, 0, charsUsed);
		
		return cstr;
	}

	@Override
	public CharEncoder getEncoder()
	{
		throw new app.arrays.UnsupportedMethodException(app.arrays.StringHelper.formatMessage("No data is available for encoding {0}.", getCodePage()));
	}
}
