/*
 * Defines fit as an identifier-only property: fill, hidden, meet and slice, each mapped to its
 * ColorConstants item, with parsed results tagged FIT.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class FitProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("fill", ColorConstants.FILL);
		KEYWORDS.put("hidden", ColorConstants.HIDDEN);
		KEYWORDS.put("meet", ColorConstants.MEET);
		KEYWORDS.put("slice", ColorConstants.SLICE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "fit";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.FIT;
	}
}
