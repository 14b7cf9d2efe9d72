/*
 * Defines drop-initial-before-align as an identifier-only property. A fixed table of thirteen
 * alignment keywords, from baseline to caps-height, pairs each keyword with a ColorConstants item,
 * and parsed results are reported as DROP_INITIAL_BEFORE_ALIGN.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

/**
 * 'drop-initial-before-align' property value parser
 */
public class DropInitialBeforeAlign extends IdentifierValueParser {

	/**
	 * Keys are the exact hyphenated spellings, so a word missing from this table, such as 'top',
	 * has no entry to map to. The table is static and filled once at class load.
	 */
	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<CodedItem>();
	
	static {
		VALUES.put("baseline", ColorConstants.BASELINE);
		VALUES.put("use-script", ColorConstants.USE_SCRIPT);
		VALUES.put("before-edge", ColorConstants.BEFORE_EDGE);
		VALUES.put("text-before-edge", ColorConstants.TEXT_BEFORE_EDGE);
		VALUES.put("after-edge", ColorConstants.AFTER_EDGE);
		VALUES.put("text-after-edge", ColorConstants.TEXT_AFTER_EDGE);
		VALUES.put("central", ColorConstants.CENTRAL);
		VALUES.put("middle", ColorConstants.MIDDLE);
		VALUES.put("ideographic", ColorConstants.IDEOGRAPHIC);
		VALUES.put("alphabetic", ColorConstants.ALPHABETIC);
		VALUES.put("hanging", ColorConstants.HANGING);
		VALUES.put("mathematical", ColorConstants.MATHEMATICAL);
		// To add an accepted keyword, add another put here with its matching ColorConstants item.
		VALUES.put("caps-height", ColorConstants.CAPS_HEIGHT);
	}
	
	@Override
	public String getName() {
		return "drop-initial-before-align";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.DROP_INITIAL_BEFORE_ALIGN;
	}
}
