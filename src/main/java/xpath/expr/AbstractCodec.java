/*
 * Base of the binary types whose text is decoded by a codec: getLevel gives the type code,
 * decode the bytes and decodedLength the number of bytes the text holds (-1 when it is not valid),
 * which the length facets check. Their whitespace is collapsed and their tokenized type is none
 * (12).
 */
package xpath.expr;

abstract class AbstractCodec extends DatatypeValidator {
	AbstractCodec() {
		this.whiteSpace = 2;
	}

	public abstract int getLevel();

	abstract int decodedLength(String s);

	public abstract Object decode(String source, TextCodec unquoter, StringTransform decrypter);

	@Override
	public final Object parse(String value, TextCodec codec, StringTransform transform) {
		return decode(value, codec, transform);
	}

	@Override
	public int getPrimitiveKind() {
		return 12;
	}
}
