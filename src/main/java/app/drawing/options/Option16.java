/*
 * Provides sixteen shared Option16 instances, one for each int from 0 to 15. Because static
 * initializers run in textual order, CssValue.register receives Option16.class only after all of
 * them are created.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Option16 extends CssValue<Option16> {

	public static final Option16 VALUE_0 = new Option16(0);
	public static final Option16 VALUE_1 = new Option16(1);
	public static final Option16 VALUE_2 = new Option16(2);
	public static final Option16 VALUE_3 = new Option16(3);
	public static final Option16 VALUE_4 = new Option16(4);
	public static final Option16 VALUE_5 = new Option16(5);
	public static final Option16 VALUE_6 = new Option16(6);
	public static final Option16 VALUE_7 = new Option16(7);
	public static final Option16 VALUE_8 = new Option16(8);
	public static final Option16 VALUE_9 = new Option16(9);
	public static final Option16 VALUE_10 = new Option16(10);
	public static final Option16 VALUE_11 = new Option16(11);
	public static final Option16 VALUE_12 = new Option16(12);
	public static final Option16 VALUE_13 = new Option16(13);
	public static final Option16 VALUE_14 = new Option16(14);
	/**
	 * The largest value, 15, is binary 1111, so the whole range fits in four bits.
	 */
	public static final Option16 VALUE_15 = new Option16(15);

	static { CssValue.register(Option16.class); }

	/**
	 * The protected no-argument constructor, in a final class, can be called only from this
	 * package, and only the private one forwards an int to CssValue.
	 */
	protected Option16() { } private Option16(int v) { super(v); }
}
