/*
 * Provides nine shared Option9 instances for the ints 0 through 8, and passes Option9.class to
 * CssValue.register only after every constant is initialized.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Option9 extends CssValue<Option9> {

	public static final Option9 VALUE_0 = new Option9(0);
	public static final Option9 VALUE_1 = new Option9(1);
	public static final Option9 VALUE_2 = new Option9(2);
	public static final Option9 VALUE_3 = new Option9(3);
	public static final Option9 VALUE_4 = new Option9(4);
	public static final Option9 VALUE_5 = new Option9(5);
	public static final Option9 VALUE_6 = new Option9(6);
	public static final Option9 VALUE_7 = new Option9(7);
	public static final Option9 VALUE_8 = new Option9(8);

	static { CssValue.register(Option9.class); }

	/**
	 * The constants use the private int constructor, while the protected no-argument one is
	 * reachable only from this package because the class is final.
	 */
	protected Option9() { } private Option9(int v) { super(v); }
}
