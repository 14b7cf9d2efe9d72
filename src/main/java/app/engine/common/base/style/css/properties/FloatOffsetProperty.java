/*
 * Defines float-offset as a list of values read one by one: numbers with units, strings and urls.
 * Results are tagged FLOAT_OFFSET.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import tables.StringKeyedTable;

public class FloatOffsetProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "float-offset";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.FLOAT_OFFSET;
	}
}
