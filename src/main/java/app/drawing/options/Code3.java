/*
 * Provides three shared Code3 instances, 0, 1 and 2, and passes Code3.class to CssValue.register
 * after all of them are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Code3 extends CssValue<Code3> {

	public static final Code3 VALUE_0 = new Code3(0);
	public static final Code3 VALUE_1 = new Code3(1);
	public static final Code3 VALUE_2 = new Code3(2);

	static { CssValue.register(Code3.class); }

	protected Code3() { } private Code3(int v) { super(v); }
}
