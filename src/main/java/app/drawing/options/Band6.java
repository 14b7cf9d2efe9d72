/*
 * Provides six shared Band6 instances, 0 through 5, and passes Band6.class to CssValue.register
 * after every constant is built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Band6 extends CssValue<Band6> {

	public static final Band6 VALUE_0 = new Band6(0);
	public static final Band6 VALUE_1 = new Band6(1);
	public static final Band6 VALUE_2 = new Band6(2);
	public static final Band6 VALUE_3 = new Band6(3);
	public static final Band6 VALUE_4 = new Band6(4);
	public static final Band6 VALUE_5 = new Band6(5);

	static { CssValue.register(Band6.class); }

	/**
	 * Public, so callers anywhere can build a Band6 without an int value.
	 */
	public Band6() { } private Band6(int v) { super(v); }
}
