/*
 * Creates three shared Level3 instances holding 0, 1 and 2, then passes Level3.class to
 * CssValue.register once all three exist.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Level3 extends CssValue<Level3> {

	public static final Level3 VALUE_0 = new Level3(0);
	public static final Level3 VALUE_1 = new Level3(1);
	public static final Level3 VALUE_2 = new Level3(2);

	// The same constants under the keyword names FontStyle gives them.
	public static final Level3 NORMAL = VALUE_0;
	public static final Level3 OBLIQUE = VALUE_2;

	static { CssValue.register(Level3.class); }

	protected Level3() { } private Level3(int v) { super(v); }
}
