/*
 * Base of the schema types that compile text into a value: getOpCode gives the type code, compile
 * the value and compareValues orders two values as -1, 0 or 1, or 2 when they cannot be ordered.
 * Their text is collapsed. getPrecedence gives the facets the type allows, by default the bounds,
 * pattern, enumeration and whiteSpace (DEFAULT_PRECEDENCE). The tokenized type is none (12).
 */
package xpath.expr;

import app.collect.Value;

abstract class TypeOperator extends DatatypeValidator {
	/** pattern 8, enumeration 16, whiteSpace 32 and the four bounds 64 to 512. */
	static final int DEFAULT_PRECEDENCE = 1016;

	TypeOperator() {
		this.whiteSpace = 2;
	}

	/** The content of a boxed value, or the object itself. */
	static Object unwrapValue(Object value) {
		return value instanceof Value ? ((Value<?>) value).getValue() : value;
	}

	public abstract int getOpCode();

	public abstract Object compile(String expr, TextCodec ns, StringTransform dt);

	@Override
	public final Object parse(String value, TextCodec codec, StringTransform transform) {
		return compile(value, codec, transform);
	}

	abstract int compareValues(Object value1, Object value2);

	int getPrecedence() {
		return DEFAULT_PRECEDENCE;
	}

	@Override
	public int getPrimitiveKind() {
		return 12;
	}
}
