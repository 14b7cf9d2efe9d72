/*
 * Provides three shared Tier3 instances, 0 to 2, then passes Tier3.class to CssValue.register,
 * and its no-argument constructor is public.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Tier3 extends CssValue<Tier3> {

	public static final Tier3 VALUE_0 = new Tier3(0);
	public static final Tier3 VALUE_1 = new Tier3(1);
	public static final Tier3 VALUE_2 = new Tier3(2);

	static { CssValue.register(Tier3.class); }

	public Tier3() { } private Tier3(int v) { super(v); }
}
