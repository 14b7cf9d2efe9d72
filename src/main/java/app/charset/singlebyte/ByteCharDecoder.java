/*
 * Decodes one ISCII script through the Java runtime's ISCII charset, which reads the Devanagari
 * code. The ISCII code is the same for every script and Unicode lays the Indic blocks out in its
 * order, so a Devanagari char becomes the char at the same place in the script's block; the two
 * dandas, which all the scripts share, stay in the Devanagari block.
 */
package app.charset.singlebyte;

import java.nio.charset.Charset;

final class ByteCharDecoder extends ByteToCharDecoder {
	/**
	 * The distance from the Devanagari block to the script's block.
	 */
	private final int offset;

	ByteCharDecoder(byte script) {
		super(Charset.forName("x-ISCII91"));
		offset = ByteCharEncoder.scriptBlock(script) - ByteCharEncoder.DEVANAGARI;
	}

	@Override
	protected char convert(char c) {
		return ByteCharEncoder.isScriptChar(c, ByteCharEncoder.DEVANAGARI) ? (char) (c + offset) : c;
	}
}
