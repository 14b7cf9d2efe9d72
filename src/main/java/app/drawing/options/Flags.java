/*
 * Creates shared Flags instances for 0, 1, 2, 4 and 8, then passes Flags.class to
 * CssValue.register after all five are built.
 */
package app.drawing.options;

import css.values.CssValue;
import app.array2.Marker;

@Marker
public final class Flags extends CssValue<Flags> {

	/**
	 * Apart from zero, each constant is a single distinct bit, so no two nonzero values share one.
	 */
	public static final Flags VALUE_0 = new Flags(0);
	public static final Flags VALUE_1 = new Flags(1);
	public static final Flags VALUE_2 = new Flags(2);
	public static final Flags VALUE_4 = new Flags(4);
	public static final Flags VALUE_8 = new Flags(8);

	static { CssValue.register(Flags.class); }

	public Flags() { } private Flags(int v) { super(v); }
}
