/*
 * Defines rotation, which takes an angle; results are tagged ROTATION.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import color.parse.CssPropertyBase;
import tables.StringKeyedTable;

/**
 * Gives CssPropertyBase a keyword table that is never filled, so no identifier is found in it
 * here; the value is read wholly by the inherited parsing, under the name rotation.
 */
public class RotationProperty extends CssPropertyBase {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "rotation";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.ROTATION;
	}
}
