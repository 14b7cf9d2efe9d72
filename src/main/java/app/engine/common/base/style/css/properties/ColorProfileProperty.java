/*
 * Defines color-profile as a list of values read one by one: the keywords auto and srgb, numbers
 * with units, strings and urls. Results are tagged COLOR_PROFILE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class ColorProfileProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("auto", ColorConstants.AUTO);
		KEYWORDS.put("srgb", ColorConstants.SRGB);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "color-profile";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.COLOR_PROFILE;
	}
}
