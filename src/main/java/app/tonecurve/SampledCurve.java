/*
 * Tone curve defined by evenly spaced samples read from a profile stream. readParams checks the
 * tag, skips a reserved word, reads a sample count and then that many fixed-point values. evaluate
 * clamps the input to [0,1] and interpolates linearly between neighbouring samples.
 */
package app.tonecurve;

import app.array2.MathOps;
import chunk.DecodeException;
import color.icc.profile.IccDataReader;
import app.arrays.TypeUtil;
import icc.transform.ColorUtil;

public class SampledCurve extends CurveFunction {
	@Override
	public float evaluate(float value) {
		value = ColorUtil.clamp01(value);
		float ret;
		if (table.length == 0) {
			ret = value;
		} else if (table.length == 1) {
			// A single entry serves as an exponent and is first scaled by 65535/256.
			ret = (float) MathOps.pow(value, (float) (table[0] * 65535.0 / 256.0));
		} else {
			final int sizeI = table.length - 1;
			value *= sizeI;
			final int v = TypeUtil.floorToInt(value);
			// An input of exactly 1 lands on the last index, which has no right neighbour, so that
			// sample is returned as is; for example, 5 samples and input 0.6 give position 2.4,
			// which blends table[2] and table[3] at 0.4.
			if (v != sizeI) {
				ret = (value - v);
				ret = table[v] + ret * (table[v + 1] - table[v]);
				if (ret > 1.0F) {
					ret = 1.0F;
				}
			} else {
				ret = table[v];
			}
		}
		return ret;
	}

	@Override
	public void readParams(final IccDataReader reader) {
		typeTag = (int) reader.readSwappedInt();
		checkMagic();
		reader.readSwappedInt();
		final long count = reader.readSwappedInt();
		if (count < 0 || count > Integer.MAX_VALUE) {
			throw new DecodeException();
		}
		table = reader.readU16Fixed16Array((int) count);
	}

	@Override
	public boolean isSegmented() {
		if (getTable().length == 0) {
			return true;
		} else if (getTable().length == 1) {
			return ColorUtil.isOne(table[0] * 65535.0F / 256.0F);
		} else {
			final int last = table.length - 1;
			for (int i = 0; i < table.length; i++) {
				// Each sample must match the straight line i/last within 1e-7 for the result to be
				// true.
				if (MathOps.absFloat((table[i] - (float) i / (float) last)) > 0.0000001F) {
					return false;
				}
			}
			return true;
		}
	}

	protected final void checkMagic() {
		if (typeTag != 0x63757276) {
			throw new DecodeException();
		}
	}
}
