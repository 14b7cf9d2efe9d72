/*
 * Provides four shared Size4 instances, 0 through 3. The static block follows them, so
 * CssValue.register gets Size4.class only after all four are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Size4 extends CssValue<Size4> {

	public static final Size4 VALUE_0 = new Size4(0);
	public static final Size4 VALUE_1 = new Size4(1);
	public static final Size4 VALUE_2 = new Size4(2);
	public static final Size4 VALUE_3 = new Size4(3);

	static { CssValue.register(Size4.class); }

	protected Size4() { } private Size4(int v) { super(v); }
}
