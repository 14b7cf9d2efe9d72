/*
 * Provides five shared Tier5 instances, 0 through 4, and passes Tier5.class to CssValue.register
 * after creating them.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Tier5 extends CssValue<Tier5> {

	public static final Tier5 VALUE_0 = new Tier5(0);
	public static final Tier5 VALUE_1 = new Tier5(1);
	public static final Tier5 VALUE_2 = new Tier5(2);
	public static final Tier5 VALUE_3 = new Tier5(3);
	public static final Tier5 VALUE_4 = new Tier5(4);

	static { CssValue.register(Tier5.class); }

	/**
	 * Public, so any package can create a Tier5 without a value.
	 */
	public Tier5() { } private Tier5(int v) { super(v); }
}
