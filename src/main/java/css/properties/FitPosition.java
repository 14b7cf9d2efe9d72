/*
 * Parses the fit-position property by running the keyword parser over every term of the value and
 * collecting each result, in source order, into an ElementList. The keyword table holds left,
 * center, right, top and bottom.
 */
package css.properties;

import app.layout.model.PropertyId;
import css.parse.property.Term;
import color.parse.KeywordValueParser;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.ElementList;

public class FitPosition extends KeywordValueParser {

	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<CodedItem>();
	
	static {
		VALUES.put("left", ColorConstants.LEFT);
		VALUES.put("center", ColorConstants.CENTER);
		VALUES.put("right", ColorConstants.RIGHT);
		VALUES.put("top", ColorConstants.TOP);
		VALUES.put("bottom", ColorConstants.BOTTOM);
	}
	
	@Override
	public String getName() {
		return "fit-position";
	}

	@Override
	public CodedItem parse(Term term, StyleSheet styleSheet) {
		ElementList list = new ElementList();
		// The do-while calls super.parse before any null check, so term must not be null. Each
		// pass moves along getNext, so 'left top' yields a two-entry list. No limit on the number
		// of terms is applied here.
		do {
			list.add(super.parse(term, styleSheet));
			term = term.getNext();
		} while( term != null );
		return list;
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.FIT_POSITION;
	}

}
