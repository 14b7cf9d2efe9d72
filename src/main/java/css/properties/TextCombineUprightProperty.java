/*
 * Keyword table for text-combine-upright, holding none and all; the inherited keyword parsing
 * reads it through getKeywords and tags results as TEXT_COMBINE_UPRIGHT.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class TextCombineUprightProperty extends KeywordValueParser {



	/**
	 * Filled once in the static block below and shared by every instance through getKeywords.
	 */
	private static StringKeyedTable<CodedItem> values = new StringKeyedTable<>();

	static {
		values.put("none", ColorConstants.NONE);
		values.put("all", ColorConstants.ALL);
	}

	@Override
	public String getName() {
		return "text-combine-upright";
	}



	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return values;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.TEXT_COMBINE_UPRIGHT;
	}
}
