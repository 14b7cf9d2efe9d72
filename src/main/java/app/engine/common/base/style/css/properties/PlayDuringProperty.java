/*
 * Defines play-during as a list of values read one by one: the keywords auto, none, mix and repeat,
 * numbers with units, strings and urls. Results are tagged PLAY_DURING.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class PlayDuringProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("auto", ColorConstants.AUTO);
		KEYWORDS.put("none", ColorConstants.NONE);
		KEYWORDS.put("mix", ColorConstants.MIX);
		KEYWORDS.put("repeat", ColorConstants.REPEAT);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "play-during";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.PLAY_DURING;
	}
}
