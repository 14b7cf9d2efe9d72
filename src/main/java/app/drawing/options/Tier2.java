/*
 * Provides two shared Tier2 instances, 0 and 1, then passes Tier2.class to CssValue.register.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Tier2 extends CssValue<Tier2> {

	public static final Tier2 VALUE_0 = new Tier2(0);
	public static final Tier2 VALUE_1 = new Tier2(1);

	// The same constants under the keyword names ColumnFill gives them.
	public static final Tier2 BALANCE = VALUE_0;

	static { CssValue.register(Tier2.class); }

	protected Tier2() { } private Tier2(int v) { super(v); }
}
