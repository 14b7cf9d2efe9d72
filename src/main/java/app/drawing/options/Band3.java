/*
 * Provides three shared Band3 instances, 0, 1 and 2, then passes Band3.class to CssValue.register
 * once all exist.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Band3 extends CssValue<Band3> {

	public static final Band3 VALUE_0 = new Band3(0);
	public static final Band3 VALUE_1 = new Band3(1);
	public static final Band3 VALUE_2 = new Band3(2);

	static { CssValue.register(Band3.class); }

	protected Band3() { } private Band3(int v) { super(v); }
}
