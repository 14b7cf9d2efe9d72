/*
 * Defines pitch on top of AbstractColorParser, with a keyword table of five levels, x-low through
 * x-high, reported as PITCH. All handling of terms that are not keywords is left to that base
 * class.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.AbstractColorParser;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class PitchProperty extends AbstractColorParser {

	/**
	 * Static and filled once at class load. medium maps to the same ColorConstants.MEDIUM item
	 * that OutlineWidth uses.
	 */
	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<CodedItem>();
	
	static {
		VALUES.put("x-low", ColorConstants.X_LOW);
		VALUES.put("low", ColorConstants.LOW);
		VALUES.put("medium", ColorConstants.MEDIUM);
		VALUES.put("high", ColorConstants.HIGH);
		VALUES.put("x-high", ColorConstants.X_HIGH);
	}
	
	@Override
	public String getName() {
		return "pitch";
	}

	@Override
	public StringKeyedTable<CodedItem> table() {
		return VALUES;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.PITCH;
	}

}
