/*
 * Provides three shared Sort3 instances, 0, 1 and 2, and passes Sort3.class to CssValue.register
 * once they are all created.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Sort3 extends CssValue<Sort3> {

	public static final Sort3 VALUE_0 = new Sort3(0);
	public static final Sort3 VALUE_1 = new Sort3(1);
	public static final Sort3 VALUE_2 = new Sort3(2);

	static { CssValue.register(Sort3.class); }

	protected Sort3() { } private Sort3(int v) { super(v); }
}
