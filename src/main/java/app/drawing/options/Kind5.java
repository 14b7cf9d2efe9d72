/*
 * Provides five shared Kind5 instances, 0 to 4, then passes Kind5.class to CssValue.register
 * after all are created.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Kind5 extends CssValue<Kind5> {

	public static final Kind5 VALUE_0 = new Kind5(0);
	public static final Kind5 VALUE_1 = new Kind5(1);
	public static final Kind5 VALUE_2 = new Kind5(2);
	public static final Kind5 VALUE_3 = new Kind5(3);
	public static final Kind5 VALUE_4 = new Kind5(4);

	// The same constants under the numbering keywords NumberingProperty gives them.
	public static final Kind5 NUMERIC = VALUE_0;
	public static final Kind5 DIGITS = VALUE_1;
	public static final Kind5 ALPHA = VALUE_2;
	public static final Kind5 LATIN = VALUE_3;
	public static final Kind5 ALPHANUMERIC = VALUE_4;

	static { CssValue.register(Kind5.class); }

	/**
	 * Only this package can call the protected no-argument constructor.
	 */
	protected Kind5() { } private Kind5(int v) { super(v); }
}
