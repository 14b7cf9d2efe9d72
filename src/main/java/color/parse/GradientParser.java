/*
 * Parses a gradient function term into a GradientValue made of a direction ident, an angle node
 * and at least two color stops. parseGradient checks the function name, parseDirection reads an
 * optional angle or side keywords, and parseColorStop is called in a loop. Each helper returns the
 * next unread term and hands its results back through one-element arrays. Only parse is ever
 * called on the three nested parsers here; their name and result-type methods throw.
 */
package color.parse;

import app.array2.StringUtils2;
import app.collections2.ResizableList;
import app.css.value.GradientValue;
import app.css.value.IdentValue;
import app.css.value.CounterIncrement;
import app.css.value.ValuePair;
import app.drawing.options.GradientDirection;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.TypedItem;
import css.parse.property.CssException;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import css.keywords.KeywordTable;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import psd.error.NotImplementedException;

public abstract class GradientParser extends FontSet {

	/**
	 * The index positions matter: index 0 is the only function name parseGradient accepts, and
	 * indices 4 to 7 are the side keywords parseDirection switches on.
	 */
	private static final KeywordTable gradientKeywords = new KeywordTable("linear-gradient", "radial-gradient",
			"repeating-linear-gradient", "repeating-radial-gradient", "left", "top", "bottom", "right");

	private final UnsupportedValueParser firstPositionParser = new UnsupportedValueParser();
	private final UnsupportedPositionParser secondPositionParser = new UnsupportedPositionParser();
	/**
	 * parseDirection tries it on the first term; its parse accepts only term types 28, 29 and 30.
	 */
	private final UnsupportedKeywordParser angleParser = new UnsupportedKeywordParser();

	static final class UnsupportedValueParser extends CssColorParser {

		@Override
		public String getName() {
			throw new NotImplementedException();
		}

		@Override
		public PropertyId getResultType() {
			throw new NotImplementedException();
		}
	}

	static final class UnsupportedPositionParser extends ParsedPropertyBase {

		@Override
		public String getName() {
			throw new NotImplementedException();
		}

		@Override
		public PropertyId getResultType() {
			throw new NotImplementedException();
		}
	}

	static final class UnsupportedKeywordParser extends SideKeywordParser {

		@Override
		public String getName() {
			throw new NotImplementedException();
		}

		@Override
		public PropertyId getResultType() {
			throw new NotImplementedException();
		}
	}

	// Reads an optional angle or side keywords (left/top/bottom/right) at the start of the gradient
	private Term parseDirection(Term term, StyleSheet css, GradientDirection[] dir, CounterIncrement[] angle) {
		CodedItem value;
		Float angleVal = null;
		dir[0] = null;
		angle[0] = null;
		// A failed angle parse is swallowed, so the same term can still be read as keywords.
		try {
			value = angleParser.parse(term, css);
			angle[0] = (CounterIncrement) value;
			dir[0] = GradientDirection.ANGLE;
			term = term.getNext();
		} catch (CssException css2) {
			// ignore
		}

		// Keywords are tried only when no angle was read and the term has type 47; unknown words
		// are ignored, and a later word on the same axis overrides an earlier one.
		if (angle[0] == null && term.getType() == 47) {
			String[] keywords = StringUtils2.splitCharsOptions(term.getText(), new char[] { ' ' }, (short) 1);
			int keywordCode;
			Boolean horiz = null, vert = null;

			for (String str : keywords) {
				keywordCode = gradientKeywords.indexOf(StringUtils2.toLowerInvariant(str));
				switch (keywordCode) {
					case 4:
						horiz = true;
						break;
					case 5:
						vert = true;
						break;
					case 6:
						vert = false;
						break;
					case 7:
						horiz = false;
						break;
				}
			}
			term = term.getNext();
			// Two axes give a corner, for example left top sets horiz=true and vert=true, giving
			// TOP_LEFT with the diagonal angle 315; a single axis gives an angle alone, so right
			// alone gives 90 and bottom alone gives 180.
			if (horiz != null && vert != null) {
				angleVal = horiz ? (vert ? 315f : 225f) : (vert ? 45f : 135f);
				if (horiz && vert) {
					dir[0] = GradientDirection.TOP_LEFT;
				} else if (!horiz && vert) {
					dir[0] = GradientDirection.TOP_RIGHT;
				} else if (horiz && !vert) {
					dir[0] = GradientDirection.BOTTOM_LEFT;
				} else if (!horiz && !vert) {
					dir[0] = GradientDirection.BOTTOM_RIGHT;
				}
			} else if (horiz != null) {
				angleVal = horiz ? 270f : 90f;
				dir[0] = GradientDirection.ANGLE;
			} else if (vert != null) {
				angleVal = vert ? 0f : 180f;
				dir[0] = GradientDirection.ANGLE;
			}
			// The keyword angle uses unit code 11, the same code SideKeywordParser gives term type
			// 28.
			if (angleVal != null) {
				angle[0] = new CounterIncrement(angleVal, (short) 11);
			}
		}

		return term;
	}

	/**
	 * If the color fails to parse, nothing is stored and the term is returned unconsumed. If the
	 * position fails, the pair is stored with a null second value and the term after the color is
	 * returned.
	 */
	private Term parseColorStop(Term term, StyleSheet css, ValuePair[] colorStop) {
		TypedItem value1;
		TypedItem value2 = null;
		colorStop[0] = null;
		try {
			value1 = (TypedItem) firstPositionParser.parse(term, css);
			term = term.getNext();
		} catch (CssException css2) {
			return term;
		}
		if (term != null) {
			try {
				value2 = (TypedItem) secondPositionParser.parse(term, css);
			} catch (CssException css2) {
				colorStop[0] = ValuePair.of(value1, value2);
				return term;
			}
			try {
				term = term.getNext();
			} catch (CssException css2) {
			}
		}
		colorStop[0] = ValuePair.of(value1, value2);
		return term;
	}

	@Override
	protected final CodedItem parseGradient(Term term, StyleSheet css) {
		CounterIncrement angleValue;
		GradientDirection dirKeyword;
		String type = StringUtils2.toLowerInvariant(term.getRawText());
		// drop the last character of the function token
		type = StringUtils2.substring(type, 0, type.length() - 1);
		// Only the name at index 0 passes; the radial and repeating names at indices 1 to 3 are
		// rejected as well.
		if (gradientKeywords.indexOf(type) != 0) {
			throw ParseErrors.unsupportedUnit(term.getType());
		}
		term = term.getInner();
		if (term == null) {
			throw ParseErrors.malformedFunction(type);
		}
		ResizableList<CodedItem> values = new ResizableList<>();
		GradientDirection[] dir = new GradientDirection[] { null };
		CounterIncrement[] angle = new CounterIncrement[] { null };
		term = parseDirection(term, css, dir, angle);
		dirKeyword = dir[0];
		angleValue = angle[0];

		// Without a direction, the ANGLE ident with the value 180 is stored, so every result
		// begins with a direction ident and an angle node before the stops.
		if (dirKeyword != null) {
			values.addItem(new IdentValue(dirKeyword.getIdent()));
			values.addItem(angleValue);
			if (term != null) {
				term = term.getNext();
			}
		} else {
			values.addItem(new IdentValue(GradientDirection.ANGLE.getIdent()));
			values.addItem(new CounterIncrement(180f, (short) 11));
		}
		ValuePair[] colorStop = new ValuePair[] { null };
		int stopCount = 0;

		// A stop whose color fails to parse adds nothing, and the loop still moves one term past
		// the returned term whenever that term is not null.
		while (term != null) {
			colorStop[0] = null;
			term = parseColorStop(term, css, colorStop);
			if (colorStop[0] != null) {
				values.addItem(colorStop[0]);
				stopCount++;
			}
			if (term != null) {
				term = term.getNext();
			}
		}
		if (stopCount < 2) {
			throw ParseErrors.malformedFunction(type);
		}
		CodedItem[] result = values.toArray(new CodedItem[0]);
		return new GradientValue(type, result);
	}
}
