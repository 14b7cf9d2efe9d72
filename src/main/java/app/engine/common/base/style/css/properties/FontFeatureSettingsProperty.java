/*
 * Defines font-feature-settings as a list of values read one by one: the keywords normal, on and
 * off, numbers with units, strings and urls. Results are tagged FONT_FEATURE_SETTINGS.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class FontFeatureSettingsProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("normal", ColorConstants.NORMAL);
		KEYWORDS.put("on", ColorConstants.ON);
		KEYWORDS.put("off", ColorConstants.OFF);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "font-feature-settings";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.FONT_FEATURE_SETTINGS;
	}
}
