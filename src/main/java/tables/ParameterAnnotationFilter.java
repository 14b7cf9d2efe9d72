/*
 * Defines a CssValue subtype with two shared instances built from ordinals 0 and 1. The static
 * initializer passes the class to CssValue.register when the class is first initialized.
 */
package tables;

import css.values.CssValue;

public final class ParameterAnnotationFilter extends CssValue<ParameterAnnotationFilter> {
	public static final ParameterAnnotationFilter ZERO = new ParameterAnnotationFilter(0);
	public static final ParameterAnnotationFilter ONE = new ParameterAnnotationFilter(1);
	public ParameterAnnotationFilter() {
	}
	private ParameterAnnotationFilter(int ordinal) {
		super(ordinal);
	}
	static {
		CssValue.register(ParameterAnnotationFilter.class);
	}
}
