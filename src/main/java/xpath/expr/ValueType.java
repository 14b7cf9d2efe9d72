/*
 * Base of the integer types that parse to a boxed value: getTypeCode gives the type code,
 * parseValue the value and compare orders two values as -1, 0 or 1, or 2 when they cannot be
 * ordered. Their whitespace is collapsed and their tokenized type is none (12).
 */
package xpath.expr;

import app.arrays.DeepCopyable;

abstract class ValueType extends DatatypeValidator {
	ValueType() {
		this.whiteSpace = 2;
	}

	public abstract int getTypeCode();

	abstract DeepCopyable parseValue(String value, TextCodec reader, StringTransform scanner);

	abstract int compare(Object leftOperand, Object rightOperand);

	@Override
	public int getPrimitiveKind() {
		return 12;
	}
}
