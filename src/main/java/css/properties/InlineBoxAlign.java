/*
 * Supplies IdentifierValueParser with the inline-box-align name, its PropertyId and a keyword table, leaving
 * the lookup itself to the base class.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class InlineBoxAlign extends IdentifierValueParser {

	/**
	 * Shared static table filled at class load, holding only two keywords, initial and last, each
	 * mapped to its own ColorConstants item.
	 */
	private static StringKeyedTable<CodedItem> valueMap = new StringKeyedTable<CodedItem>();
	static {
		valueMap.put("initial", ColorConstants.INITIAL);
		valueMap.put("last", ColorConstants.LAST);
	}

	public InlineBoxAlign() {
	}

	@Override
	public String getName() {
		return "inline-box-align";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return valueMap;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.INLINE_BOX_ALIGN;
	}
}
