/*
 * Culture-aware number helpers built on DoubleOps and NumberOps. All of them use the culture from
 * CallContext.getCulture() at call time.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

import app.array2.NumberOps;
import app.array2.DoubleOps;

/**
 * Number helper
 * 
 * 
 */
public class NumberUtils {

	/** Returns NaN when the string can't be parsed. */
	public static double parseNumber(String str) {
		// tryParseDouble writes its result into this one-element array. The argument 167 is passed to
		// DoubleOps as given.
		double[] val = {0.0};
		return DoubleOps.tryParseDouble(str, 167, lib.core.common.ported.system.runtime.calendars.CallContext.getCulture(), val) ? val[0]
				: Double.NaN;
	}

	public static double parseNumberOrZero(String str) {
		double result = parseNumber(str);
		// Any NaN becomes 0, so "abc" gives the same 0 as "0", and a real zero cannot be told
		// apart from a failed parse.
		double val2 = DoubleOps.isNaN(result) ? 0 : result;
		return val2;
	}

	public static String formatNumber(int val) {
		return NumberOps.formatWithCallback(val, lib.core.common.ported.system.runtime.calendars.CallContext.getCulture());
	}

}
