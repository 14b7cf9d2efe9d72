/*
 * Provides five shared Code5 instances, 0 to 4, and passes Code5.class to CssValue.register after
 * creating them.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Code5 extends CssValue<Code5> {

	public static final Code5 VALUE_0 = new Code5(0);
	public static final Code5 VALUE_1 = new Code5(1);
	public static final Code5 VALUE_2 = new Code5(2);
	public static final Code5 VALUE_3 = new Code5(3);
	public static final Code5 VALUE_4 = new Code5(4);

	static { CssValue.register(Code5.class); }

	/**
	 * Public, so code in any package can create a Code5 without supplying a value.
	 */
	public Code5() { } private Code5(int v) { super(v); }
}
