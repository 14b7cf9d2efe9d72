/*
 * Turns bytes into a string either with a Charset or, when built from a character table, by
 * looking up each byte in that table. Each constructor sets only one of the two, and decode uses
 * the charset whenever one is present.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

final class StringDecoder {
	private char[] table = null;

	private Charset charset = null;
	
	int flag = 1;

	StringDecoder(Charset cs) throws StorageException {
		charset = cs;
	}

	StringDecoder(char[] table) throws StorageException {
		this.table = table;
	}

	final String decode(byte[] src) {
		Charset cs;

		if ((cs = this.charset) != null)
			return cs.decode(ByteBuffer.wrap(src, 0, src.length)).toString();

		// without a charset, map each byte through the lookup table
		char[] c1 = new char[src.length];

		for (int i1 = 0; i1 < src.length; i1++)
			c1[i1] = this.table[src[i1] & 0xff];

		return new String(c1);
	}
}
