/*
 * Keyword table for speak-numeral: the inherited identifier parsing reads it through getKeywords and
 * reports matches under SPEAK_NUMERAL.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class SpeakNumeralProperty extends IdentifierValueParser {
	/**
	 * Static and filled once, so every instance shares one table, and getKeywords hands out this
	 * same object.
	 */
	private static StringKeyedTable<CodedItem> values = new StringKeyedTable<>();

	static {
		values.put("digits", ColorConstants.DIGITS);
		values.put("continuous", ColorConstants.CONTINUOUS);
	}

	@Override
	public String getName() {
		return "speak-numeral";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return values;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.SPEAK_NUMERAL;
	}
}
