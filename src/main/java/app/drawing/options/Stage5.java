/*
 * Creates five shared Stage5 instances for 0 through 4. Static initializers run top to bottom, so
 * CssValue.register receives Stage5.class only after every constant exists.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Stage5 extends CssValue<Stage5> {

	public static final Stage5 VALUE_0 = new Stage5(0);
	public static final Stage5 VALUE_1 = new Stage5(1);
	public static final Stage5 VALUE_2 = new Stage5(2);
	public static final Stage5 VALUE_3 = new Stage5(3);
	public static final Stage5 VALUE_4 = new Stage5(4);

	static { CssValue.register(Stage5.class); }

	protected Stage5() { } private Stage5(int v) { super(v); }
}
