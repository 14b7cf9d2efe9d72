/*
 * Handles the float numeric type: parse normalizes the text and builds the value from
 * TableDirectory.findState, and compare orders two unwrapped Float operands.
 */
package xpath.expr;

import app.arrays.DeepCopyable;
import app.array2.ObjectUtil;
import app.collect.Value;

final class FloatType extends NumericType {
	FloatType() {
		super();
		this.whiteSpace = 2;
	}

	@Override
	public final int getTypeCode() {
		return 15;
	}

	@Override
	public final Object parse(String value, TextCodec reader,
			StringTransform scanner) {
		return parseValue(value, reader, scanner);
	}

	final DeepCopyable parseValue(String value, TextCodec reader,
			StringTransform scanner) {
		return new Value<>(TableDirectory.findState(normalize(value)));
	}

	@Override
	final int compare(Object leftOperand, Object rightOperand) {
		leftOperand = NumericType.unwrapValue(leftOperand);
		rightOperand = NumericType.unwrapValue(rightOperand);
		// Both operands must be Float after unwrapping; a Float against any other type is not
		// comparable.
		if ((leftOperand instanceof Float) && (rightOperand instanceof Float)) {
			Float leftValue = (Float) leftOperand;
			Float rightValue = (Float) rightOperand;
			if (ObjectUtil.equalsSafe(leftValue, rightValue)) {
				return 0;
			}
			// For example, 1.5f against 2.0f is unequal and smaller, giving -1; swapped, the same
			// pair gives 1.
			if (leftValue < rightValue) {
				return -1;
			}
			return 1;
		}
		// operands are not comparable
		return 2;
	}

	@Override
	final int getKind() {
		return NumericType.DEFAULT_KIND;
	}
}
