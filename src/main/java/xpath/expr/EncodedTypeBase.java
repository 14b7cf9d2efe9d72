/*
 * Base of the binary types written as text: decode gives the text after the whitespace facet,
 * evaluate the bytes it stands for, and getEncodedLength the number of bytes that text holds, which
 * the length facets check. getPrecedence is the tokenized type, none (12), and getDefaultLength the
 * facets allowed: length, minLength, maxLength, pattern, enumeration and whiteSpace
 * (DEFAULT_LENGTH).
 */
package xpath.expr;

abstract class EncodedTypeBase extends DatatypeValidator {
	/** length 1, minLength 2, maxLength 4, pattern 8, enumeration 16 and whiteSpace 32. */
	static final int DEFAULT_LENGTH = 63;

	public abstract int getTypeCode();

	abstract int getEncodedLength(String value);

	public abstract Object evaluate(String value, TextCodec decoder, StringTransform stringDecoder);

	@Override
	public final Object parse(String value, TextCodec codec, StringTransform transform) {
		return evaluate(value, codec, transform);
	}

	final String decode(String value) {
		return normalize(value);
	}

	public int getPrecedence() {
		return 12;
	}

	@Override
	public final int getPrimitiveKind() {
		return getPrecedence();
	}

	int getDefaultLength() {
		return DEFAULT_LENGTH;
	}
}
