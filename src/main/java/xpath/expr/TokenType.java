/*
 * The built-in type token: text whose whitespace is collapsed. getTypeCode gives the type code
 * (32) and getValueSize the tokenized type (0, CDATA), which is also the primitive kind. Types
 * derived from token override these and check the collapsed text.
 */
package xpath.expr;

class TokenType extends DatatypeValidator {
	TokenType() {
		this.whiteSpace = 2;
	}

	public int getTypeCode() {
		return 32;
	}

	@Override
	public Object parse(String value, TextCodec reader, StringTransform scanner) {
		return normalize(value);
	}

	public int getValueSize() {
		return 0;
	}

	@Override
	public final int getPrimitiveKind() {
		return getValueSize();
	}
}
