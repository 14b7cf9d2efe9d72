/*
 * Provides five shared Phase5 instances, 0 through 4, and passes Phase5.class to
 * CssValue.register after every constant exists.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Phase5 extends CssValue<Phase5> {

	public static final Phase5 VALUE_0 = new Phase5(0);
	public static final Phase5 VALUE_1 = new Phase5(1);
	public static final Phase5 VALUE_2 = new Phase5(2);
	public static final Phase5 VALUE_3 = new Phase5(3);
	public static final Phase5 VALUE_4 = new Phase5(4);

	static { CssValue.register(Phase5.class); }

	/**
	 * Public, so any package can create a Phase5 without supplying an int.
	 */
	public Phase5() { } private Phase5(int v) { super(v); }
}
