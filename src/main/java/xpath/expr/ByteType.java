/*
 * Handles a byte value type: parse normalizes the text and looks it up in TableDirectory to build
 * the value, and compare orders two unwrapped Byte operands.
 */
package xpath.expr;

import app.arrays.DeepCopyable;
import app.array2.ObjectUtil;
import app.collect.Value;

final class ByteType extends ValueType {
	@Override
	public final int getTypeCode() {
		return 51;
	}

	@Override
	public final Object parse(String value, TextCodec reader,
			StringTransform scanner) {
		return parseValue(value, reader, scanner);
	}

	@Override
	final DeepCopyable parseValue(String value, TextCodec reader,
			StringTransform scanner) {
		return new Value<>(TableDirectory.lookup(normalize(value)));
	}

	@Override
	final int compare(Object leftOperand, Object rightOperand) {
		leftOperand = NumericType.unwrapValue(leftOperand);
		rightOperand = NumericType.unwrapValue(rightOperand);
		// Both operands must be Byte after unwrapping; any other mix falls through to the
		// not-comparable result.
		if ((leftOperand instanceof Byte) && (rightOperand instanceof Byte)) {
			Byte leftValue = (Byte) leftOperand;
			Byte rightValue = (Byte) rightOperand;
			if (ObjectUtil.equalsSafe(leftValue, rightValue)) {
				return 0;
			}
			// bytes are compared as unsigned values
			if (((int) leftValue.byteValue() & 255) < ((int) rightValue
					.byteValue() & 255)) {
				// For example, left (byte) 1 against right (byte) -1 masks to 1 and 255, so 1 <
				// 255 and this returns -1.
				return -1;
			}
			return 1;
		}
		// operands are not comparable
		return 2;
	}
}
