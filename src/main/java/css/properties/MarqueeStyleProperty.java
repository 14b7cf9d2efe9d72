/*
 * Defines the marquee-style property, whose three keywords scroll, slide and alternate reach the
 * IdentifierValueParser base through getKeywords.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class MarqueeStyleProperty extends IdentifierValueParser {

    /**
     * Filled once by the static initializer and returned as-is by getKeywords, so all instances
     * and callers share one table.
     */
    private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("scroll",
			ColorConstants.SCROLL);
		KEYWORDS.put("slide",
			ColorConstants.SLIDE);
		KEYWORDS.put("alternate",
			ColorConstants.ALTERNATE);
	}
	
	@Override
	public String getName() {
		return "marquee-style";
	}

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return KEYWORDS;
    }

	@Override
	public PropertyId getResultType() {
		return PropertyId.MARQUEE_STYLE;
	}
}
