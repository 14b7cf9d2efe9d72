/*
 * Provides three shared Mode3 instances, 0, 1 and 2, and passes Mode3.class to CssValue.register
 * once all three are initialized.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Mode3 extends CssValue<Mode3> {

	public static final Mode3 VALUE_0 = new Mode3(0);
	public static final Mode3 VALUE_1 = new Mode3(1);
	public static final Mode3 VALUE_2 = new Mode3(2);

	static { CssValue.register(Mode3.class); }

	protected Mode3() { } private Mode3(int v) { super(v); }
}
