/*
 * Memoizes ColorTransform's double-precision conversion: transformDouble stores each new source
 * color with its result, and a repeated input copies the stored result into dstColor instead of
 * recomputing it. Float conversions go straight to the superclass uncached.
 */
package color.icc;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DecodeEntry extends ColorTransform {
	private Map<ArrayKey, double[]> cache;

	public DecodeEntry() {
		super();
		cache = new HashMap<>();
	}

	@Override
	public void transformDouble(double[] srcColor, double[] dstColor) {
		ArrayKey key = new ArrayKey(srcColor);
		double[] value = cache.get(key);
		if (value == null) {
			super.transformDouble(srcColor, dstColor);
			// Stores a copy so later writes by the caller to dstColor cannot change the cached
			// entry.
			cache.put(key, Arrays.copyOf(dstColor, dstColor.length));
		} else {
			System.arraycopy(value, 0, dstColor, 0, value.length);
		}
	}

	@Override
	public void transformFloat(float[] srcColor, float[] dstColor) {
		super.transformFloat(srcColor, dstColor);
	}

	static final class ArrayKey {
		private double[] values;

		private ArrayKey(double[] src) {
			this.values = new double[src.length];
			System.arraycopy(src, 0, values, 0, src.length);
		}

		@Override
		public final boolean equals(Object o) {
			if (this == o) {
				return true;
			} else if (o == null || ArrayKey.class != o.getClass()) {
				return false;
			}
			ArrayKey arrayKey = (ArrayKey) o;
			// Arrays.equals compares as Double.equals does, so 0.0 and -0.0 are distinct keys
			// while NaN matches NaN.
			return Arrays.equals(values, arrayKey.values);
		}

		@Override
		public final int hashCode() {
			return Arrays.hashCode(values);
		}
	}
}
