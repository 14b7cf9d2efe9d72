/*
 * Provides four shared Stage4 instances, 0 to 3, all created before the static block hands
 * Stage4.class to CssValue.register.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Stage4 extends CssValue<Stage4> {

	public static final Stage4 VALUE_0 = new Stage4(0);
	public static final Stage4 VALUE_1 = new Stage4(1);
	public static final Stage4 VALUE_2 = new Stage4(2);
	public static final Stage4 VALUE_3 = new Stage4(3);

	// The same constants under the keyword names FillMode gives them.
	public static final Stage4 NONE = VALUE_0;

	static { CssValue.register(Stage4.class); }

	protected Stage4() { } private Stage4(int v) { super(v); }
}
