/*
 * Provides two shared Band2 instances, 0 and 1, and hands Band2.class to CssValue.register
 * afterwards.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Band2 extends CssValue<Band2> {

	public static final Band2 VALUE_0 = new Band2(0);
	public static final Band2 VALUE_1 = new Band2(1);

	static { CssValue.register(Band2.class); }

	protected Band2() { } private Band2(int v) { super(v); }
}
