/*
 * Parses a property whose value is a number with a unit. Type 12 (inherit) yields INHERIT and the
 * identifier initial yields INITIAL; integers, reals, lengths and percentages become a NodeHandle
 * in the matching unit. Any other identifier is invalid and any other term type unsupported.
 */
package color.parse;

import app.css.value.NodeHandle;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public abstract class ParsedPropertyBase extends ValueParser {

	@Override
	public CodedItem parse(Term term, StyleSheet css) {
		switch (term.getType()) {
			case 12:
				return ColorConstants.INHERIT;
			case 35:
				// Matched without regard to case; the error carries the original text.
				if ("initial".equalsIgnoreCase(term.getText())) {
					return ColorConstants.INITIAL;
				}
				throw ParseErrors.invalidIdentifier(term.getText());
			default:
				return toNumber(term);
		}
	}

	/**
	 * Turns a numeric term into a NodeHandle: 13 integer and 14 real give unit 1, 15 to 22 the
	 * lengths em, ex, px, in, cm, mm, pt and pc, and 23 a percentage.
	 */
	protected static NodeHandle toNumber(Term term) {
		switch (term.getType()) {
			case 13:
				return new NodeHandle(term.getIntValue(), (short) 1);
			case 14:
				return new NodeHandle(term.getFloatValue(), (short) 1);
			case 15:
				return new NodeHandle(term.getFloatValue(), (short) 3);
			case 16:
				return new NodeHandle(term.getFloatValue(), (short) 4);
			case 17:
				return new NodeHandle(term.getFloatValue(), (short) 5);
			case 18:
				return new NodeHandle(term.getFloatValue(), (short) 8);
			case 19:
				return new NodeHandle(term.getFloatValue(), (short) 6);
			case 20:
				return new NodeHandle(term.getFloatValue(), (short) 7);
			case 21:
				return new NodeHandle(term.getFloatValue(), (short) 9);
			case 22:
				return new NodeHandle(term.getFloatValue(), (short) 10);
			case 23:
				return new NodeHandle(term.getFloatValue(), (short) 2);
			default:
				throw ParseErrors.unsupportedUnit(term.getType());
		}
	}
}
