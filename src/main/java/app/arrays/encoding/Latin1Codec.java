/*
 * The ISO 8859-1 (Latin-1) code page, 28591.
 */
package app.arrays.encoding;

import app.codec.singlebyte.RecordBasedCodec;

public class Latin1Codec extends RecordBasedCodec {

	public Latin1Codec() {
		super(28591);
	}
}
