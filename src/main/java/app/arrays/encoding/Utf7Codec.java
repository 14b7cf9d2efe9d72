/*
 * The UTF-7 code page (65000). Its conversions go through the Java charset its record names; a
 * Java runtime without a UTF-7 charset reports that through CodePage.toCharset.
 */
package app.arrays.encoding;

import app.codec.singlebyte.RecordBasedCodec;

public class Utf7Codec extends RecordBasedCodec {

	public Utf7Codec() {
		super(65000);
	}
}
