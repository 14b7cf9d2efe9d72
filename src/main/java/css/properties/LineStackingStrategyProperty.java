/*
 * Defines line-stacking-strategy as a keyword-only property: the inherited identifier parser gets
 * the name from getName, the four accepted words from getKeywords and the id to report from
 * getResultType.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class LineStackingStrategyProperty
		extends IdentifierValueParser
{
	
	/**
	 * Keys are the exact keyword strings the parser is given, each mapped to its ColorConstants
	 * item; the static block fills it once at class load, before any lookup.
	 */
	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();
	
	static {
		VALUES.put("inline-line-height", ColorConstants.INLINE_LINE_HEIGHT);
		VALUES.put("block-line-height", ColorConstants.BLOCK_LINE_HEIGHT);
		VALUES.put("max-height", ColorConstants.MAX_HEIGHT);
		VALUES.put("grid-height", ColorConstants.GRID_HEIGHT);
	}
	
	@Override
	public String getName() {
		return "line-stacking-strategy";
	}
	
	
	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.LINE_STACKING_STRATEGY;
	}
}
