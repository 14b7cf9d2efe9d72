/*
 * Provides five shared Mode5 instances, 0 through 4, and hands Mode5.class to CssValue.register
 * once they exist.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Mode5 extends CssValue<Mode5> {

	public static final Mode5 VALUE_0 = new Mode5(0);
	public static final Mode5 VALUE_1 = new Mode5(1);
	public static final Mode5 VALUE_2 = new Mode5(2);
	public static final Mode5 VALUE_3 = new Mode5(3);
	public static final Mode5 VALUE_4 = new Mode5(4);

	static { CssValue.register(Mode5.class); }

	/**
	 * Protected in a final class, so only this package can use the no-argument form.
	 */
	protected Mode5() { } private Mode5(int v) { super(v); }
}
