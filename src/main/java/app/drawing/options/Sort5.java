/*
 * Provides five shared Sort5 instances, 0 to 4, then hands Sort5.class to CssValue.register.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Sort5 extends CssValue<Sort5> {

	public static final Sort5 VALUE_0 = new Sort5(0);
	public static final Sort5 VALUE_1 = new Sort5(1);
	public static final Sort5 VALUE_2 = new Sort5(2);
	public static final Sort5 VALUE_3 = new Sort5(3);
	public static final Sort5 VALUE_4 = new Sort5(4);

	static { CssValue.register(Sort5.class); }

	/**
	 * Public, so any package may create a Sort5 without a value.
	 */
	public Sort5() { } private Sort5(int v) { super(v); }
}
