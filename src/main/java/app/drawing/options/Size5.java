/*
 * Provides five shared Size5 instances, 0 to 4, then passes Size5.class to CssValue.register.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Size5 extends CssValue<Size5> {

	public static final Size5 VALUE_0 = new Size5(0);
	public static final Size5 VALUE_1 = new Size5(1);
	public static final Size5 VALUE_2 = new Size5(2);
	public static final Size5 VALUE_3 = new Size5(3);
	public static final Size5 VALUE_4 = new Size5(4);

	static { CssValue.register(Size5.class); }

	/**
	 * Public, so any caller can build a Size5 without an int value.
	 */
	public Size5() { } private Size5(int v) { super(v); }
}
