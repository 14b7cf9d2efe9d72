/*
 * Base of the integer types among the compiled schema types: the value that compile gives is
 * built by createValue, and the facets allowed add totalDigits and fractionDigits to the bounds,
 * pattern, enumeration and whiteSpace.
 */
package xpath.expr;

import app.arrays.DeepCopyable;

abstract class IntegralTypeOperator extends TypeOperator {
	abstract DeepCopyable createValue(String expr, TextCodec ns, StringTransform dt);

	@Override
	int getPrecedence() {
		return 4088;
	}
}
