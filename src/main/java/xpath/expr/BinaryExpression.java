/*
 * Base of the schema types whose values are read as numbers: getPrecedence gives the type code,
 * evaluate the value and compareValues orders two values as -1, 0 or 1, or 2 when they cannot be
 * ordered. toNumber gives the text after the whitespace facet and getEnumValue the content of a
 * boxed value; numeric text is collapsed. getOrderIndex gives the facets the type allows
 * (ORDER_NUMBER for the numbers: the bounds, pattern, enumeration and whiteSpace). The tokenized
 * type is none (12).
 */
package xpath.expr;

import app.collect.Value;

abstract class BinaryExpression extends DatatypeValidator {
	/** pattern 8, enumeration 16, whiteSpace 32 and the four bounds 64 to 512. */
	static final int ORDER_NUMBER = 1016;

	BinaryExpression() {
		this.whiteSpace = 2;
	}

	public abstract int getPrecedence();

	public abstract Object evaluate(String val, TextCodec tc, StringTransform ic);

	@Override
	public final Object parse(String value, TextCodec codec, StringTransform transform) {
		return evaluate(value, codec, transform);
	}

	abstract int compareValues(Object l, Object r);

	abstract int getOrderIndex();

	final String toNumber(String value) {
		return normalize(value);
	}

	static Object getEnumValue(Object value) {
		return value instanceof Value ? ((Value<?>) value).getValue() : value;
	}

	@Override
	public int getPrimitiveKind() {
		return 12;
	}
}
