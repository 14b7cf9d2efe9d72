/*
 * Parses text-decoration-line as a chain of keyword terms, resolving each one through
 * IdentifierValueParser against a five-entry table and gathering the results into one ElementList.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.ElementList;
import color.parse.IdentifierValueParser;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;

public class TextDecorationLine extends IdentifierValueParser {

	/**
	 * Filled once at class load and shared by all instances, this table is what the inherited
	 * per-term resolve consults.
	 */
	private static StringKeyedTable<CodedItem> valueMap = new StringKeyedTable<CodedItem>();
	static {
		valueMap.put("none", ColorConstants.NONE);
		valueMap.put("underline", ColorConstants.UNDERLINE);
		valueMap.put("overline", ColorConstants.OVERLINE);
		valueMap.put("line-through", ColorConstants.LINE_THROUGH);
		valueMap.put("blink", ColorConstants.BLINK);
	}

	public TextDecorationLine() {
	}

	@Override
	public String getName() {
		return "text-decoration-line";
	}

	@Override
	public CodedItem parse(Term term, StyleSheet styleSheet) {
		ElementList elementList = new ElementList();
		// The loop body runs before any null test, so the first term must be non-null. For
		// underline line-through it appends two items in that order, and a repeated keyword is
		// appended again rather than dropped.
		do {
			elementList.add(super.parse(term, styleSheet));
			term = term.getNext();
		} while (term != null);
		return elementList;
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return valueMap;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.TEXT_DECORATION_LINE;
	}
}
