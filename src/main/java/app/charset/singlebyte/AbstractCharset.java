/*
 * Base of the ISCII code pages (57002 through 57011). Each subclass names its code page and hands
 * out an encoder and a decoder built with its script's ISCII code; the array conversions come from
 * AbstractByteCharCodec. One char encodes to at most two bytes (a consonant with nukta, or OM, is
 * written as two ISCII bytes), and one byte decodes to at most one char, with one spare char for
 * what a flush writes out.
 */
package app.charset.singlebyte;

import psd.error.ArgumentOutOfRangeException;

abstract class AbstractCharset extends AbstractByteCharCodec {

	protected AbstractCharset(int codePage) {
		super(codePage);
	}

	@Override
	public int getMaxByteCount(int charCount) {
		if (charCount < 0)
			throw new ArgumentOutOfRangeException("charCount");
		return charCount << 1;
	}

	@Override
	public int getMaxCharCount(int byteCount) {
		if (byteCount < 0)
			throw new ArgumentOutOfRangeException("byteCount");
		return byteCount + 1;
	}
}
