/*
 * Provides two shared Sort2 instances, 0 and 1, then passes Sort2.class to CssValue.register.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Sort2 extends CssValue<Sort2> {

	public static final Sort2 VALUE_0 = new Sort2(0);
	public static final Sort2 VALUE_1 = new Sort2(1);

	static { CssValue.register(Sort2.class); }

	protected Sort2() { } private Sort2(int v) { super(v); }
}
