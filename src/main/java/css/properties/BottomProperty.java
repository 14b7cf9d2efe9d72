/*
 * Keyword table for bottom, which the inherited keyword parsing reads through getKeywords, reporting
 * results as BOTTOM.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class BottomProperty extends KeywordValueParser {



	private static StringKeyedTable<CodedItem> values = new StringKeyedTable<>();

	static {
		// Auto is the only entry, so any other identifier is not found in this table.
		values.put("auto", ColorConstants.AUTO);
	}

	@Override
	public String getName() {
		return "bottom";
	}



	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return values;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BOTTOM;
	}
}
