/*
 * Base of the list types whose items are tokens: getTypeCode gives the type code, evaluate the
 * array of items and getPrecedence the tokenized type, which is also the primitive kind.
 * splitTokens collapses the text and splits it at its spaces; blank text has no items.
 */
package xpath.expr;

abstract class TokenListType extends DatatypeValidator {
	TokenListType() {
		this.whiteSpace = 2;
	}

	public abstract int getTypeCode();

	public abstract Object evaluate(String value, TextCodec decoder, StringTransform stringDecoder);

	@Override
	public final Object parse(String value, TextCodec codec, StringTransform transform) {
		return evaluate(value, codec, transform);
	}

	public abstract int getPrecedence();

	@Override
	public final int getPrimitiveKind() {
		return getPrecedence();
	}

	final String[] splitTokens(String text) {
		String collapsed = normalize(text);
		return collapsed.length() == 0 ? new String[0] : collapsed.split(" ");
	}
}
