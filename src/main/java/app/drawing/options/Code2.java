/*
 * Provides two shared Code2 instances, 0 and 1, then passes Code2.class to CssValue.register.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Code2 extends CssValue<Code2> {

	public static final Code2 VALUE_0 = new Code2(0);
	public static final Code2 VALUE_1 = new Code2(1);

	static { CssValue.register(Code2.class); }

	protected Code2() { } private Code2(int v) { super(v); }
}
