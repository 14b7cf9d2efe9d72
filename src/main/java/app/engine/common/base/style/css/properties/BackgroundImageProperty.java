/*
 * Defines background-image on GradientParser: a url, a gradient or the keyword none, with results
 * tagged BACKGROUND_IMAGE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.GradientParser;
import tables.StringKeyedTable;

public class BackgroundImageProperty extends GradientParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("none", ColorConstants.NONE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "background-image";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BACKGROUND_IMAGE;
	}
}
