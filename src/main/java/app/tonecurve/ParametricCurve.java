/*
 * Computes a tone curve from one of five formula types and a short parameter table read from a
 * profile stream, so readParams must run before evaluate or isSegmented. readParams checks the tag
 * and skips a reserved word. It then reads the type, skips another short and reads 1, 3, 4, 5 or 7
 * fixed-point parameters by type. evaluate clamps the input to [0,1] and applies that type's
 * formula. isSegmented is true for an unknown type, or for type 0 with an exponent of one.
 */
package app.tonecurve;

import app.array2.MathOps;
import chunk.DecodeException;
import color.icc.profile.IccDataReader;
import icc.transform.ColorUtil;

final class ParametricCurve extends CurveFunction {
	private short type;

	@Override
	public final float evaluate(float value) {
		final float x = ColorUtil.clamp01(value);
		switch (type) {
			case 0x0:
				return (float) MathOps.pow(x, table[0]);
			case 0x1:
				// Below the input where table[1]*x+table[2] reaches zero the result is 0; for
				// example, table[1]=2 and table[2]=-1 put the threshold at 0.5.
				if (x >= -table[2] / table[1]) {
					return (float) MathOps.pow(x * table[1] + table[2], table[0]);
				} else {
					return 0.0F;
				}
			case 0x2:
				if (x >= -table[2] / table[1]) {
					return (float) MathOps.pow((double) table[1] * x + table[2], table[0])
							+ table[3];
				} else {
					return table[3];
				}
			case 0x3:
				if (x >= table[4]) {
					return (float) MathOps.pow((double) table[1] * x + table[2], table[0]);
				} else {
					return x * table[3];
				}
			case 0x4:
				if (x >= table[4]) {
					return (float) MathOps.pow((double) table[1] * x + table[2], table[0])
							+ table[5];
				} else {
					return x * table[3] + table[6];
				}
			default:
				// An unknown type reads no table, and this branch does not use it.
				return x;
		}
	}

	@Override
	public final void readParams(final IccDataReader reader) {
		typeTag = (int) reader.readSwappedInt();
		checkMagic();
		reader.readSwappedInt();
		type = (short) reader.readUnsignedShort();
		reader.readUnsignedShort();
		int length = 0;
		switch (type) {
			case 0x0:
				length = 1;
				break;
			case 0x1:
				length = 3;
				break;
			case 0x2:
				length = 4;
				break;
			case 0x3:
				length = 5;
				break;
			case 0x4:
				length = 7;
				break;
		}
		if (length != 0) {
			table = reader.readS15Fixed16Array(length);
		}
	}

	@Override
	public final boolean isSegmented() {
		switch (type) {
			case 0x0:
				return ColorUtil.isOne(table[0]);
			case 0x1:
			case 0x2:
			case 0x3:
			case 0x4:
				return false;
			default:
				return true;
		}
	}

	protected final void checkMagic() {
		if (typeTag != 0x70617261) {
			throw new DecodeException();
		}
	}
}
