/*
 * Provides four shared Sort4 instances, 0 through 3. The static block comes after them, so
 * CssValue.register receives Sort4.class only after all four exist.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Sort4 extends CssValue<Sort4> {

	public static final Sort4 VALUE_0 = new Sort4(0);
	public static final Sort4 VALUE_1 = new Sort4(1);
	public static final Sort4 VALUE_2 = new Sort4(2);
	public static final Sort4 VALUE_3 = new Sort4(3);

	static { CssValue.register(Sort4.class); }

	protected Sort4() { } private Sort4(int v) { super(v); }
}
