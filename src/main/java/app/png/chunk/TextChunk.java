/*
 * Builds a text payload of keyword, a zero separator byte and text, both encoded with
 * ISO-8859-1 (TextCodec.getLatin1). Both setKeyword and setText must be called first, because payload
 * dereferences both strings.
 */
package app.png.chunk;

import app.geometry.ByteConverter;
import app.encoding.TextCodec;
import app.array2.StringUtils2;

public class TextChunk extends app.png.chunk.Chunk {

	private String text;
	private String keyword;


	public void setText(final String text) {
		this.text = text;
	}


	@Override
	protected final byte[] payload() {
		// Each char takes one byte, so a 3-char keyword and a 5-char text give 4 + 3 +
		// 1 + 5 = 13 bytes.
		final int kLen = this.keyword.length();
		final int tLen = this.text.length();
		// type, keyword, null separator, text
		final byte[] data = new byte[4 + kLen + 1 + tLen];
		// chunk type "tEXt"
		ByteConverter.writeLong(1950701684L, data, 0);
		final TextCodec codec = TextCodec.getLatin1();
		int offset = 0;
		codec.getBytes(StringUtils2.toCharArray(this.keyword), offset, this.keyword.length(), data, 4);
		offset = 4 + kLen;
		// The separator sits right after the keyword's span, at offset 4 + kLen.
		data[offset] = 0;
		offset++;
		codec.getBytes(StringUtils2.toCharArray(this.text), 0, this.text.length(), data, offset);
		return data;
	}


	public void setKeyword(final String keyword) {
		this.keyword = keyword;
	}
}
