/*
 * Builds a CSS rule object from a numeric rule type code, passing the owning sheet and parent to
 * it. For example, code 4 gives a MediaRule and code 11 a CounterStyleRule.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.node.Labeled;

public class ValueFactory {

	public static ValueFactory newInstance() {
		return new ValueFactory();
	}

	public Labeled create(short info, StyleSheet2 stylesheet, Labeled declaration2) {

		switch (info) {
		case 0:
			return new CharsetRule2(stylesheet, declaration2);
		case 2:
			return new CharsetRule(stylesheet, declaration2);

		case 3:
			return new ImportRule(stylesheet, declaration2);

		case 4:
			return new MediaRule(stylesheet, declaration2);

		case 5:
			return new FontFaceRule(stylesheet, declaration2);

		case 6:
			return new PageRule(stylesheet, declaration2);

		case 1:
			return new StyleRule(stylesheet, declaration2);

		case 11:
			return new CounterStyleRule(stylesheet, declaration2);

		}

		// Any code without a case, such as 7, gives null.
		return null;
	}


}
