/*
 * Defines a CssValue subtype with two shared instances built from ordinals 0 and 1. The static
 * initializer passes the class to CssValue.register when the class is first initialized.
 */
package tables;

import css.values.CssValue;

public final class AmbiguousMemberException extends CssValue<AmbiguousMemberException> {
	public static final AmbiguousMemberException ZERO = new AmbiguousMemberException(0);
	public static final AmbiguousMemberException ONE = new AmbiguousMemberException(1);
	public AmbiguousMemberException() {
	}
	private AmbiguousMemberException(int ordinal) {
		super(ordinal);
	}
	static {
		CssValue.register(AmbiguousMemberException.class);
	}
}
