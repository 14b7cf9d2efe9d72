/*
 * Provides six shared Sort6 instances, 0 to 5, and passes Sort6.class to CssValue.register after
 * all are initialized.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Sort6 extends CssValue<Sort6> {

	public static final Sort6 VALUE_0 = new Sort6(0);
	public static final Sort6 VALUE_1 = new Sort6(1);
	public static final Sort6 VALUE_2 = new Sort6(2);
	public static final Sort6 VALUE_3 = new Sort6(3);
	public static final Sort6 VALUE_4 = new Sort6(4);
	public static final Sort6 VALUE_5 = new Sort6(5);

	static { CssValue.register(Sort6.class); }

	/**
	 * Protected in a final class, so only this package can call the no-argument form.
	 */
	protected Sort6() { } private Sort6(int v) { super(v); }
}
