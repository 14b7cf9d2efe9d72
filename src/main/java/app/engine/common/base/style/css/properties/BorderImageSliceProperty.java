/*
 * Defines border-image-slice as a list of values read one by one: the keywords fill, numbers with
 * units, strings and urls. Results are tagged BORDER_IMAGE_SLICE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class BorderImageSliceProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("fill", ColorConstants.FILL);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "border-image-slice";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_IMAGE_SLICE;
	}
}
