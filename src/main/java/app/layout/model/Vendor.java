/*
 * Declares seven Vendor constants numbered 0 to 6 on top of CssValue. The static block registers
 * the class with CssValue when it loads, and only the private constructor assigns a literal
 * number.
 */
package app.layout.model;

import css.values.CssValue;

public final class Vendor extends CssValue<Vendor>
{
	public static final Vendor VENDOR_0 = new Vendor(0);
	public static final Vendor VENDOR_1 = new Vendor(1);
	public static final Vendor VENDOR_2 = new Vendor(2);
	public static final Vendor VENDOR_3 = new Vendor(3);
	public static final Vendor VENDOR_4 = new Vendor(4);
	public static final Vendor VENDOR_5 = new Vendor(5);
	public static final Vendor VENDOR_6 = new Vendor(6);

	// The same constants under the keyword names CounterSystemKeyword gives them.
	public static final Vendor ADDITIVE = VENDOR_4;
	public static final Vendor ALPHABETIC = VENDOR_2;
	public static final Vendor NON_REPEATING = VENDOR_5;
	public static final Vendor NUMERIC = VENDOR_1;
	public static final Vendor OVERRIDE = VENDOR_6;
	public static final Vendor REPEATING = VENDOR_0;
	public static final Vendor SYMBOLIC = VENDOR_3;

	static
	{
		CssValue.register(Vendor.class);
	}

	protected Vendor()
	{
	}

	private Vendor(int literal)
	{
		super(literal);
	}
}
