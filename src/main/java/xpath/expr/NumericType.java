/*
 * Base of the floating-point types: getTypeCode gives the type code and compare orders two values
 * as -1, 0 or 1, or 2 when they cannot be ordered; numeric text is collapsed. getKind gives the
 * facets the type allows, by default the bounds, pattern, enumeration and whiteSpace
 * (DEFAULT_KIND). The tokenized type is none (12).
 */
package xpath.expr;

import app.collect.Value;

abstract class NumericType extends DatatypeValidator {
	/** pattern 8, enumeration 16, whiteSpace 32 and the four bounds 64 to 512. */
	static final int DEFAULT_KIND = 1016;

	NumericType() {
		this.whiteSpace = 2;
	}

	/** The content of a boxed value, or the object itself. */
	static Object unwrapValue(Object value) {
		return value instanceof Value ? ((Value<?>) value).getValue() : value;
	}

	public abstract int getTypeCode();

	abstract int compare(Object leftOperand, Object rightOperand);

	int getKind() {
		return DEFAULT_KIND;
	}

	@Override
	public int getPrimitiveKind() {
		return 12;
	}
}
