/*
 * Defines the baseline-shift property with a three-keyword table (baseline, sub, super), exposed
 * to the KeywordValueParser base through getKeywords.
 */
package css.properties;

import color.parse.KeywordValueParser;

import app.layout.model.PropertyId;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class BaselineShiftProperty extends KeywordValueParser {
    /**
     * Built once at class load and shared by all instances; getKeywords hands out this very table,
     * so adding a keyword here changes what every caller sees.
     */
    private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("baseline",
			ColorConstants.BASELINE);
		KEYWORDS.put("sub",
			ColorConstants.SUB);
		KEYWORDS.put("super",
			ColorConstants.SUPER);
	}
	
	@Override
	public String getName() {
		return "baseline-shift";
	}
	
    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return KEYWORDS;
    }
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.BASELINE_SHIFT;
	}
}
