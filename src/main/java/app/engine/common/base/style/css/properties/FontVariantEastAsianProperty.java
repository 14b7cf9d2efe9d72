/*
 * Defines font-variant-east-asian as a list of values read one by one: the keywords normal, jis78,
 * jis83, jis90, jis04, simplified, traditional, full-width, proportional-width and ruby, numbers
 * with units, strings and urls. Results are tagged FONT_VARIANT_EAST_ASIAN.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class FontVariantEastAsianProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("normal", ColorConstants.NORMAL);
		KEYWORDS.put("jis78", ColorConstants.JIS78);
		KEYWORDS.put("jis83", ColorConstants.JIS83);
		KEYWORDS.put("jis90", ColorConstants.JIS90);
		KEYWORDS.put("jis04", ColorConstants.JIS04);
		KEYWORDS.put("simplified", ColorConstants.SIMPLIFIED);
		KEYWORDS.put("traditional", ColorConstants.TRADITIONAL);
		KEYWORDS.put("full-width", ColorConstants.FULL_WIDTH);
		KEYWORDS.put("proportional-width", ColorConstants.PROPORTIONAL_WIDTH);
		KEYWORDS.put("ruby", ColorConstants.RUBY);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "font-variant-east-asian";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.FONT_VARIANT_EAST_ASIAN;
	}
}
