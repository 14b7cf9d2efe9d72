/*
 * Parametric curve: read checks the signature, then stores a function type and that type's
 * parameters in table. evaluate clamps its input to [0,1] and applies the formula chosen by the
 * type. An unrecognised type reads no parameters and behaves as the identity.
 */
package color.icc;

import app.array2.MathOps;
import app.arrays.TypeUtil;

final class ParametricCurve extends ToneCurve2 {

	private int functionType;

	@Override
	public final float evaluate(float input) {
		if (input < 0.0D) {
			input = 0.0F;
		}
		if (input > 1.0D) {
			input = 1.0F;
		}
		switch (this.functionType) {
			default:
				return input;
			case 0:
				return (float)MathOps.pow(input, this.table[0]);
			case 1:
				// With table {2, 1, 0}, an input of 0.5 gives 0.5 squared = 0.25; inputs below
				// -table[2]/table[1] return 0.
				if (input >= (-this.table[2]) / this.table[1]) {
					return (float)MathOps.pow((this.table[1] * input) + this.table[2], this.table[0]);
				} else {
					return 0.0F;
				}
			case 2:
				if (input >= (-this.table[2]) / this.table[1]) {
					return (float)MathOps.pow(((double)this.table[1] * input) + this.table[2], this.table[0]) + this.table[3];
				} else {
					return this.table[3];
				}
			case 3:
				// table[4] is the breakpoint: below it the curve is the straight line table[3]
				// times the input.
				if (input >= this.table[4]) {
					return (float)MathOps.pow(((double)this.table[1] * input) + this.table[2], this.table[0]);
				} else {
					return this.table[3] * input;
				}
			case 4:
				if (input >= this.table[4]) {
					return (float)MathOps.pow(((double)this.table[1] * input) + this.table[2], this.table[0]) + this.table[5];
				} else {
					return (this.table[3] * input) + this.table[6];
				}
		}
	}

	@Override
	public final void read(BinaryReader stream) {
		signature = TypeUtil.toUnsigned(stream.readUint32(), 10);
		this.checkCurveHeader();
		// The int before the type and the short after it are read and discarded so the parameters
		// that follow are read from the right position.
		stream.readUint32();
		this.functionType = stream.readUint16();
		stream.readUint16();
		int numberOfValues;
		// Each count equals one more than the highest table index that evaluate uses for that
		// type, for example 7 for type 4, which reads up to table[6].
		switch (this.functionType) {
			default:
				numberOfValues = 0;
				break;
			case 0:
				numberOfValues = 1;
				break;
			case 1:
				numberOfValues = 3;
				break;
			case 2:
				numberOfValues = 4;
				break;
			case 3:
				numberOfValues = 5;
				break;
			case 4:
				numberOfValues = 7;
				break;
		}
		if (TypeUtil.indexOfFlag(Integer.valueOf(numberOfValues), 8) != 0) {
			this.table = stream.readS15Fixed16Array(TypeUtil.toUnsigned(numberOfValues, 8));
		}
	}

	protected final void checkCurveHeader() {
		if (signature != 1885434465) {
			throw new AmbiguousMemberException();
		}
	}

	@Override
	public final boolean isIdentity() {
		switch (this.functionType) {
			default:
				return true;
			case 1:
			case 2:
			case 3:
			case 4:
				return false;
			// A pure power curve counts as identity only when its exponent is one; the other
			// formula types never count as identity.
			case 0: {
				return TransformUtil.isOne(this.table[0]);
			}
		}
	}

}
