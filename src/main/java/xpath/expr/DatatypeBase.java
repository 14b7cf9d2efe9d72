/*
 * Base of the name types that check their text themselves: getTypeId gives the type code and
 * validate returns the accepted value, which is what parse hands back.
 */
package xpath.expr;

abstract class DatatypeBase extends DatatypeValidator {
	DatatypeBase() {
		this.whiteSpace = 2;
	}

	public abstract int getTypeId();

	public abstract Object validate(String value, TextCodec codec, StringTransform transform);

	@Override
	public final Object parse(String value, TextCodec codec, StringTransform transform) {
		return validate(value, codec, transform);
	}
}
